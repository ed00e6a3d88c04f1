/*
 * Butter Knife binding for PersonInfoActivity: the constructor assigns the progress bar and error
 * button to the activity and forwards debounced clicks on back_iv to the activity's no-argument
 * onClick. unbind releases the target, nulls both fields and removes that click listener.
 */
package com.dornelio.chat.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
  protected T target;

  private View backIvView;

  public PersonInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadPb = Utils.findRequiredViewAsType(source, R.id.load_pb, "field 'loadPb'", ProgressBar.class);
    target.errorBtn = Utils.findRequiredView(source, R.id.error_btn, "field 'errorBtn'");
    // Only the click listener needs this view, so it is held here rather than on the activity,
    // which lets unbind detach the listener afterwards.
    backIvView = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    backIvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadPb = null;
    target.errorBtn = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
