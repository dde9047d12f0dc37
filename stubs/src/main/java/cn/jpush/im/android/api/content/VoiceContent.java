// Stand-in for JMessage (Jiguang IM, not served by Maven Central): a voice body pointing at a
// local recording and its length in seconds (nothing is uploaded).
package cn.jpush.im.android.api.content;

import java.io.File;

public class VoiceContent extends MessageContent {
    private final File localFile;
    private final int duration;

    public VoiceContent(File file, int duration) {
        this.localFile = file;
        this.duration = duration;
    }

    public String getLocalPath() {
        return localFile.getAbsolutePath();
    }

    public int getDuration() {
        return duration;
    }
}
