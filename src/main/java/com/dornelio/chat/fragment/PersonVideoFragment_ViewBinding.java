/*
 * Sets the content_rv and refreshLayout fields of a PersonVideoFragment from its layout and clears
 * them on unbind. findRequiredViewAsType fails if either view is missing or has another type.
 */
package com.dornelio.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonVideoFragment_ViewBinding<T extends PersonVideoFragment> implements Unbinder {
    protected T target;

    public PersonVideoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because unbind nulls target, a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.contentRv = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
