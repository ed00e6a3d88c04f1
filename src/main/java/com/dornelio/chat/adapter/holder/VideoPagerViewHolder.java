/*
 * Holds one page: its cover, title, owner name and price label, plus the player view while the
 * page is current. bind fills the views from a VideoBean. bindVideoView moves the single player
 * into this page's frame and starts it only if the item is playable. pause, resume and release act
 * on that attached player. playable() is false for locked items and for photos (t_file_type 0).
 * For those items the player is attached but given no path.
 */
package com.dornelio.chat.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.adapter.VideoPageAdapter;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.view.VideoTextureView;

/**
 * One video page: cover, title and owner, and the shared player while the page is current. A
 * locked video (private, not yet seen) shows its price and is not played; a photo (t_file_type 0)
 * shows its t_addres_url as the picture and is not played either.
 */
public class VideoPagerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set on every bind, so it tracks the item currently shown in this holder.
     */
    public int position;
    /**
     * resume only restarts the player when this flag is true. The flag is assigned outside this
     * class.
     */
    public boolean playing;
    /**
     * Stays null until bindVideoView is called, so pause, resume and release do nothing before
     * that.
     */
    public VideoTextureView videoView;

    private VideoPageAdapter adapter;
    private VideoBean bean;
    private FrameLayout videoFl;
    private ImageView coverIv;
    private TextView titleTv, nickTv, lockTv;

    public VideoPagerViewHolder(View itemView, VideoPageAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        videoFl = itemView.findViewById(R.id.video_fl);
        coverIv = itemView.findViewById(R.id.cover_iv);
        titleTv = itemView.findViewById(R.id.title_tv);
        nickTv = itemView.findViewById(R.id.nick_tv);
        lockTv = itemView.findViewById(R.id.lock_tv);
    }

    public void bind(Context context, VideoBean bean, int position) {
        this.bean = bean;
        this.position = position;
        // Example: a photo with t_file_type 0 loads t_addres_url as its cover, while a video loads
        // t_video_img.
        ImageLoader.loadImage(context, bean.t_file_type == 0 ? bean.t_addres_url : bean.t_video_img, coverIv);
        titleTv.setText(bean.t_title);
        nickTv.setText(bean.t_nickName);
        // The price text is always set, but it is shown only while isLock() is true.
        lockTv.setText(bean.t_money + "金币");
        lockTv.setVisibility(bean.isLock() ? View.VISIBLE : View.GONE);
    }

    public void bindVideoView(VideoTextureView view) {
        // A view can have only one parent, so the shared player is detached from its previous page
        // before addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        videoView = view;
        videoFl.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Locked items and photos keep the player in place but never give it a path, so it plays
        // nothing.
        if (!playable()) return;
        view.setVideoPath(bean.t_addres_url);
        view.setLooping(adapter.isInfinite());
        // When the adapter is not showing, the path and looping are prepared but start is left to
        // resume.
        if (adapter.isShowing()) {
            view.start();
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null && playing && playable()) {
            videoView.start();
        }
    }

    private boolean playable() {
        // True only for an item that is not locked and whose t_file_type is not 0.
        return !bean.isLock() && bean.t_file_type != 0;
    }

    public void release() {
        if (videoView != null) {
            // Stops playback before detaching so the player is idle when the next page takes it.
            videoView.stopPlayback();
            videoFl.removeView(videoView);
        }
    }
}
