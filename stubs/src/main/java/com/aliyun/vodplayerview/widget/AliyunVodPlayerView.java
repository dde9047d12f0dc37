// Stand-in for the Aliyun VOD player demo module (never published as an artifact): a player view
// that decodes no video. It shows a play/pause icon and a line of state text for the current
// source; tapping it starts or pauses the stand-in player held in mAliyunVodPlayer.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.VidSts;

public class AliyunVodPlayerView extends FrameLayout {
    public enum Theme {
        Blue
    }

    public AliPlayer mAliyunVodPlayer = new AliPlayer();

    private final ImageView stateIcon;
    private final TextView stateText;
    private VidSts source;
    private boolean autoPlay;
    private Theme theme = Theme.Blue;
    private boolean cacheEnabled;
    private String cacheDir;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        stateIcon = new ImageView(context);
        addView(stateIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mAliyunVodPlayer.setOnStateChanged(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source == null) {
                    return;
                }
                if (mAliyunVodPlayer.isPlaying()) {
                    mAliyunVodPlayer.pause();
                } else {
                    mAliyunVodPlayer.start();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        boolean playing = mAliyunVodPlayer.isPlaying();
        stateIcon.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        stateText.setText(source == null ? "" : (playing ? "playing " : "paused ") + source.getVid());
    }

    /** Cache settings are kept; the stand-in plays nothing, so nothing is cached. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDurationS, long maxSizeMB) {
        cacheEnabled = enable;
        cacheDir = saveDir;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    /** When true, setting a source starts it. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void enableNativeLog() {
    }

    public boolean isPlaying() {
        return mAliyunVodPlayer.isPlaying();
    }

    public void setVidSts(VidSts vidSts) {
        source = vidSts;
        if (autoPlay) {
            mAliyunVodPlayer.start();
        } else {
            refresh();
        }
    }
}
