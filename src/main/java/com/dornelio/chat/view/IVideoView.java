/*
 * Video view whose players get low-latency network options before use. createPlayer takes the
 * player built by IjkVideoView, casts it to IjkMediaPlayer and sets format and player options on
 * it. The cast throws if the parent returns another player type.
 */
package com.dornelio.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.exo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IVideoView extends IjkVideoView {

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IMediaPlayer createPlayer(int playerType) {
        IjkMediaPlayer mediaPlayer = (IjkMediaPlayer) super.createPlayer(playerType);
        // RTSP streams are requested over TCP rather than UDP.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video"); // 根据媒体类型来配置
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000); // 设置超时时间
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1024);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1); // 是否限制输入缓存数
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1); // 立即刷新 AVIOContext
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0); // 是否开启预缓冲

        // Small probesize and analyzeduration values make the demuxer inspect little of the stream
        // before decoding, so playback can start sooner.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L); // 设置掉帧最大阈值
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        return mediaPlayer;
    }

}
