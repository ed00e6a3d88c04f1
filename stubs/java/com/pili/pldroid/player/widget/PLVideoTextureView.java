package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;

/**
 * Stand-in for PLDroidPlayer's PLVideoTextureView (decodes and draws nothing): keeps its path,
 * play/pause state and looping; a new path is prepared shortly after (a main-thread post), and the
 * position advances by the uptime clock while playing. The length is unknown, so playback never
 * ends, and with nothing decoded no error is reported.
 */
public class PLVideoTextureView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLOnPreparedListener preparedListener;
    private PLOnErrorListener errorListener;
    private String path;
    private Object prepareToken;
    private boolean playing, looping;
    private long position, startedAt;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        playing = false;
        position = 0;
        final Object token = new Object();
        prepareToken = token;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepareToken == token && preparedListener != null) {
                    preparedListener.onPrepared(0);
                }
            }
        });
    }

    public String getVideoPath() {
        return path;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        if (path != null && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public void stopPlayback() {
        prepareToken = null;
        path = null;
        playing = false;
        position = 0;
    }
}
