/*
 * Binds MyActiveActivity's RecyclerView and SmartRefreshLayout fields by id from the source view,
 * and findRequiredViewAsType throws in the constructor when a view is absent or of another type.
 * unbind() nulls both fields and the target, so a second unbind() throws IllegalStateException.
 */
package com.dornelio.chat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyActiveActivity_ViewBinding<T extends MyActiveActivity> implements Unbinder {
  protected T target;

  public MyActiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mContentRv = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
