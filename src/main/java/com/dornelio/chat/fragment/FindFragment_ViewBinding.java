/*
 * Connects FindFragment's search and filter buttons to its onClick through debounced listeners,
 * and keeps each button so unbind can detach it. unbind removes both listeners and clears the
 * target, and it throws if it is called a second time.
 */
package com.dornelio.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  private View viewSearchBtn;

  private View viewFilterBtn;

  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if search_btn is missing from the layout.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_btn, "method 'onClick'");
    viewFilterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    viewFilterBtn.setOnClickListener(null);
    viewFilterBtn = null;

    this.target = null;
  }
}
