/*
 * Sets the videoRv and refreshLayout fields of a VideoFollowFragment from its layout and clears
 * them on unbind. findRequiredViewAsType fails if either view is missing or has another type.
 */
package com.dornelio.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoFollowFragment_ViewBinding<T extends VideoFollowFragment> implements Unbinder {
    protected T target;

    public VideoFollowFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.videoRv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'videoRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because unbind nulls target, a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.videoRv = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
