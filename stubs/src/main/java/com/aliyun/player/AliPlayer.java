// Stand-in for the Aliyun player SDK (not served by Maven Central): a player that decodes
// nothing and only tracks its state (started / paused / stopped).
package com.aliyun.player;

public class AliPlayer {
    private boolean playing;
    private Runnable onStateChanged;

    /** Called after every state change (used by the player view to redraw). */
    public void setOnStateChanged(Runnable onStateChanged) {
        this.onStateChanged = onStateChanged;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        setPlaying(true);
    }

    public void pause() {
        setPlaying(false);
    }

    public void stop() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (onStateChanged != null) {
            onStateChanged.run();
        }
    }
}
