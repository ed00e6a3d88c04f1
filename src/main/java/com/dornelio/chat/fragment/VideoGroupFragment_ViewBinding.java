/*
 * Connects the search and filter buttons of a VideoGroupFragment view to the fragment's one
 * onClick method, both through debouncing listeners that drop rapid repeat clicks. The constructor
 * throws if either view is absent. The views are kept so unbind can remove their listeners, and
 * unbind also clears the target so a second call fails.
 */
package com.dornelio.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class VideoGroupFragment_ViewBinding<T extends VideoGroupFragment> implements Unbinder {
  protected T target;

  private View searchBtnView;

  private View filterBtnView;

  public VideoGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_btn, "method 'onClick'");
    filterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    filterBtnView.setOnClickListener(null);
    filterBtnView = null;

    this.target = null;
  }
}
