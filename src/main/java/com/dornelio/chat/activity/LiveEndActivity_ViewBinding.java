/*
 * Binds a LiveEndActivity's views by id from a source view: the constructor fills four TextView
 * fields on the target and sets a debounced click listener on the finish button that calls
 * target.onClick(), keeping the button in a field so unbind() can detach it. unbind() clears those
 * fields and the target, so a second call finds target null and throws IllegalStateException.
 */
package com.dornelio.chat.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class LiveEndActivity_ViewBinding<T extends LiveEndActivity> implements Unbinder {
  protected T target;

  private View finishBtn;

  public LiveEndActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.goldTv = Utils.findRequiredViewAsType(source, R.id.gold_tv, "field 'goldTv'", TextView.class);
    target.audienceTv = Utils.findRequiredViewAsType(source, R.id.audience_tv, "field 'audienceTv'", TextView.class);
    target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fansTv'", TextView.class);
    finishBtn = Utils.findRequiredView(source, R.id.finish_btn, "method 'onClick'");
    finishBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.timeTv = null;
    target.goldTv = null;
    target.audienceTv = null;
    target.fansTv = null;

    // Removing the listener drops the anonymous listener's hold on target, which it captured in
    // the constructor.
    finishBtn.setOnClickListener(null);
    finishBtn = null;

    this.target = null;
  }
}
