/*
 * Routes taps on six views of the target's layout, namely follow_btn, chat_btn, back_iv,
 * dian_black_iv, head_iv and level_iv, to its single onClick(View). Each listener is a
 * DebouncingOnClickListener, and every view is required to exist at bind time. No field of the
 * target is assigned here; only the six views are held, so that their listeners can be removed
 * later.
 */
package com.dornelio.chat.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class PersonInfoFragment_ViewBinding<T extends PersonInfoFragment> implements Unbinder {
  /**
   * Set to null by unbind(), which relies on that null state to detect a second call.
   */
  protected T target;

  private View backIvView;

  private View chatBtnView;

  private View dianBlackIvView;

  private View followBtnView;

  private View levelIvView;

  private View headIvView;

  public PersonInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views are looked up and wired in a fixed order; if any id is missing, findRequiredView
    // throws and the views after it stay unwired.
    view = Utils.findRequiredView(source, R.id.follow_btn, "method 'onClick'");
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_btn, "method 'onClick'");
    chatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dian_black_iv, "method 'onClick'");
    dianBlackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_iv, "method 'onClick'");
    headIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_iv, "method 'onClick'");
    levelIvView = view;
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

    // Each view loses its listener before its reference is dropped, so the detached layout no
    // longer calls into the target.
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    chatBtnView.setOnClickListener(null);
    chatBtnView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    dianBlackIvView.setOnClickListener(null);
    dianBlackIvView = null;
    headIvView.setOnClickListener(null);
    headIvView = null;
    levelIvView.setOnClickListener(null);
    levelIvView = null;

    // Nulling target last makes any further unbind() call throw.
    this.target = null;
  }
}
