/*
 * Butter Knife binding for SlidePhotoActivity: it assigns the pager and index label to the
 * activity and forwards debounced clicks on finish_btn to the activity's no-argument onClick.
 * unbind releases the target, nulls those fields and removes the click listener; calling it twice
 * throws IllegalStateException.
 */
package com.dornelio.chat.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class SlidePhotoActivity_ViewBinding<T extends SlidePhotoActivity> implements Unbinder {
  protected T target;

  private View finishBtnView;

  public SlidePhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'contentVp'", ViewPager.class);
    target.indexTv = Utils.findRequiredViewAsType(source, R.id.index_tv, "field 'indexTv'", TextView.class);
    // Only the listener needs this view, so it is held here rather than on the activity, letting
    // unbind detach it.
    finishBtnView = Utils.findRequiredView(source, R.id.finish_btn, "method 'onClick'");
    finishBtnView.setOnClickListener(new DebouncingOnClickListener() {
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

    target.contentVp = null;
    target.indexTv = null;

    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}
