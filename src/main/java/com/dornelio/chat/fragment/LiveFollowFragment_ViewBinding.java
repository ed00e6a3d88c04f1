/*
 * Binds LiveFollowFragment's RecyclerView and refresh layout from the inflated root and clears
 * both on unbind. Each lookup fails with an exception naming the field if the layout lacks the id,
 * and unbind works only once.
 */
package com.dornelio.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveFollowFragment_ViewBinding<T extends LiveFollowFragment> implements Unbinder {
    protected T target;

    public LiveFollowFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.videoRv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'videoRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoRv = null;
        target.refreshLayout = null;

        // Clearing target is what makes a second unbind throw IllegalStateException.
        this.target = null;
    }
}
