/*
 * Binds the three view fields of CourseStoreFragment by id, failing with a descriptive error when
 * a required view is missing or has another type, and clears them again on unbind.
 */
package com.dornelio.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseStoreFragment_ViewBinding<T extends CourseStoreFragment> implements Unbinder {
    protected T target;

    public CourseStoreFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyLl = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target; clearing the fields lets
        // the fragment drop its references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentRv = null;
        target.refreshLayout = null;
        target.emptyLl = null;

        this.target = null;
    }
}
