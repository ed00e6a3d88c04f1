/*
 * Assigns the fragment's two view fields from the inflated layout, requiring each id to exist with
 * the expected type, and sets them back to null on unbind.
 */
package com.dornelio.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelio.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonCourseFragment_ViewBinding<T extends PersonCourseFragment> implements Unbinder {
  protected T target;

  public PersonCourseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first call nulls target, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
