/*
 * Wires close_rl and gift_rl so that a tap on either reaches the target's onClick through
 * ButterKnife's DebouncingOnClickListener. The two views are kept in fields so unbind() can detach
 * their listeners and drop the references. A second unbind() throws IllegalStateException.
 */
package com.dornelio.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class PersonDataFragment_ViewBinding<T extends PersonDataFragment> implements Unbinder {
  protected T target;

  private View closeRlView;

  private View giftRlView;

  public PersonDataFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, naming the bound method in
    // its message.
    view = Utils.findRequiredView(source, R.id.close_rl, "method 'onClick'");
    closeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_rl, "method 'onClick'");
    giftRlView = view;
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

    closeRlView.setOnClickListener(null);
    closeRlView = null;
    giftRlView.setOnClickListener(null);
    giftRlView = null;

    this.target = null;
  }
}
