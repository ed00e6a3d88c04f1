/*
 * Butter Knife binding for MyCourseActivity: the constructor looks up the list, refresh layout and
 * empty view in the given source view and assigns them to the activity's fields, failing if any is
 * absent, and unbind sets them back to null.
 */
package com.dornelio.chat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCourseActivity_ViewBinding<T extends MyCourseActivity> implements Unbinder {
  protected T target;

  public MyCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of silently clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRv = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
