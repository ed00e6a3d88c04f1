/*
 * Fakes playback state only: setVideoPath swaps in a fresh player and posts its prepared callback,
 * which is dropped if another path or stopPlayback replaced that player first; start, pause and
 * seekTo keep a millisecond position on the uptime clock.
 */
package tv.danmaku.ijk.media.exo.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for ijkplayer's IjkVideoView (decodes and draws nothing). A new path gets a new player
 * from createPlayer and is prepared shortly after (a main-thread post); the position advances by the
 * uptime clock while playing. The length is unknown (getDuration 0), so completion never comes.
 */
public class IjkVideoView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer player;
    private String path;
    private boolean playing;
    private long position, startedAt;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMediaPlayer createPlayer(int playerType) {
        return new IjkMediaPlayer();
    }

    public void setVideoPath(String path) {
        this.path = path;
        playing = false;
        position = 0;
        final IMediaPlayer newPlayer = createPlayer(0);
        player = newPlayer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player == newPlayer && preparedListener != null) {
                    preparedListener.onPrepared(newPlayer);
                }
            }
        });
    }

    public String getVideoPath() {
        return path;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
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

    public int getCurrentPosition() {
        return (int) (playing ? position + SystemClock.uptimeMillis() - startedAt : position);
    }

    public int getDuration() {
        return 0;
    }

    public void seekTo(int msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public void stopPlayback() {
        player = null;
        path = null;
        playing = false;
        position = 0;
    }
}
