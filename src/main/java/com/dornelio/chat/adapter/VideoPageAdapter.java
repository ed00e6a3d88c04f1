/*
 * Shows videos as full-screen pages in a RecyclerView and hands each page its
 * VideoPagerViewHolder. setData either replaces the list or appends to it. Each holder gets a
 * reference to this adapter, so the infinite and showing flags are read from the adapter when the
 * shared player is attached. Changing either flag does not notify the adapter or any holder. A new
 * value takes effect only at the next bindVideoView call.
 */
package com.dornelio.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dornelio.chat.R;
import com.dornelio.chat.adapter.holder.VideoPagerViewHolder;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen video pages; the one shared player is moved into a page by its VideoPagerViewHolder.
 */
public class VideoPageAdapter extends RecyclerView.Adapter<VideoPagerViewHolder> {

    /**
     * Used to inflate pages and passed to each holder's bind as its Context.
     */
    private BaseActivity activity;
    private List<VideoBean> data = new ArrayList<>();
    /**
     * Read by VideoPagerViewHolder.bindVideoView to set looping on the player.
     */
    private boolean infinite;
    /**
     * Starts true, so a page that receives the player starts playing at once unless the owner has
     * set this to false first.
     */
    private boolean showing = true;

    public VideoPageAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * isRefresh replaces the list, else the videos are appended (inserted, so the page holding
     * the player keeps its holder); null adds nothing.
     */
    public void setData(List<VideoBean> list, boolean isRefresh) {
        if (isRefresh) {
            data.clear();
        }
        // Recorded after any clear and before adding, so it is the first new index. Example: 10
        // items plus 5 appended gives start 10 and inserts range (10, 5). A null list gives a
        // range of 0 items.
        int start = data.size();
        if (list != null) {
            data.addAll(list);
        }
        if (isRefresh) {
            // A refresh with a null list leaves the adapter empty and redraws every page.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, data.size() - start);
        }
    }

    public VideoBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public VideoPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each page is inflated against the parent without attaching, and the holder keeps this
        // adapter so it can read the flags.
        return new VideoPagerViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_pager, parent, false), this);
    }

    @Override
    public void onBindViewHolder(VideoPagerViewHolder holder, int position) {
        // Passes the adapter position, which the holder stores in its public position field.
        holder.bind(activity, getItem(position), position);
    }
}
