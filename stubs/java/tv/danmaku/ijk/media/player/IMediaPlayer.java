package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's media player interface: the listener types the app sets on its video view.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
