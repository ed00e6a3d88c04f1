/*
 * Fills VideoPagerFragment's recyclerView and refreshLayout fields from the inflated view,
 * checking each view's type, and sets both to null on unbind.
 */
package com.dornelio.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoPagerFragment_ViewBinding<T extends VideoPagerFragment> implements Unbinder {
  protected T target;

  public VideoPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
