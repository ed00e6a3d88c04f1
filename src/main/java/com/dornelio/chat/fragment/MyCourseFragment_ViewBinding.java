/*
 * Fills MyCourseFragment's list, refresh layout and empty-view fields from the given root view,
 * and unbind sets them back to null. Each lookup finds the view by id and casts it to the field's
 * type, using the quoted field name in any error.
 */
package com.dornelio.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCourseFragment_ViewBinding<T extends MyCourseFragment> implements Unbinder {
  protected T target;

  public MyCourseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.refreshLayout = null;
    target.emptyLl = null;

    this.target = null;
  }
}
