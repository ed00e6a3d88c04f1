/*
 * Binds each ActiveBean to an item_active row: circular avatar, nickname, text, praise count, then
 * a strip of 80dp thumbnails, one per file. Files of type 1 show their cover and open
 * DynamicVideoPlayActivity with the whole dynamic. Other files show the file itself, and only type
 * 0 files are gathered into the row's photo list. loadData swaps in a new list and redraws every
 * row.
 */
package com.dornelio.chat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dornelio.chat.R;
import com.dornelio.chat.activity.DynamicVideoPlayActivity;
import com.dornelio.chat.activity.SlidePhotoActivity;
import com.dornelio.chat.bean.ActiveBean;
import com.dornelio.chat.bean.ActiveFileBean;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.util.DensityUtil;
import com.dornelio.chat.view.recycle.RecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per dynamic: author, text, like count and its files; a video file opens
 * DynamicVideoPlayActivity, a photo opens SlidePhotoActivity on the dynamic's photos.
 */
public class ActiveAdapter extends RecyclerView.Adapter<RecycleViewHolder> {

    private Activity activity;
    /**
     * Starts empty so getItemCount works before loadData; loadData then replaces this reference
     * with the caller's list.
     */
    private List<ActiveBean<ActiveFileBean>> beans = new ArrayList<>();

    public ActiveAdapter(Activity activity) {
        this.activity = activity;
    }

    public void loadData(List<ActiveBean<ActiveFileBean>> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleViewHolder(RecycleViewHolder.createView(parent, R.layout.item_active));
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        final ActiveBean<ActiveFileBean> bean = beans.get(position);
        Glide.with(activity).load(bean.t_handImg).transform(new CircleCrop()).into((ImageView) holder.getView(R.id.head_iv));
        ((TextView) holder.getView(R.id.nick_tv)).setText(bean.t_nickName);
        ((TextView) holder.getView(R.id.content_tv)).setText(bean.t_content);
        ((TextView) holder.getView(R.id.love_tv)).setText(String.valueOf(bean.praiseCount));

        LinearLayout filesLl = (LinearLayout) holder.getView(R.id.files_ll);
        // Recycled rows still hold old thumbnails, so they are cleared first; a dynamic with a
        // null file list stops here with an empty strip.
        filesLl.removeAllViews();
        if (bean.dynamicFiles == null) return;
        // Filled during the loop but read only when a thumbnail is tapped, so every tap in this
        // row sees the complete photo list.
        final ArrayList<String> photos = new ArrayList<>();
        int size = DensityUtil.dp2px(activity, 80);
        for (final ActiveFileBean file : bean.dynamicFiles) {
            // Taken before this file is added, so a photo's index is its own place in photos;
            // files [photo, video, photo] get indices 0, 1, 1, and the two photos map to 0 and 1.
            final int index = photos.size();
            if (file.t_file_type == 0) {
                photos.add(file.t_file_url);
            }
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dp2px(activity, 5);
            filesLl.addView(imageView, params);
            // Video files (type 1) show their cover image URL; all other files show their file
            // URL.
            ImageLoader.loadImage(activity, file.t_file_type == 1 ? file.t_cover_img_url : file.t_file_url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file.t_file_type == 1) {
                        DynamicVideoPlayActivity.start(activity, bean);
                    } else {
                        SlidePhotoActivity.start(activity, photos, index);
                    }
                }
            });
        }
    }
}
