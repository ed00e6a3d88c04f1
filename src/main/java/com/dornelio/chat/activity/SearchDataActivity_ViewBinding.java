/*
 * Butter Knife binding for SearchDataActivity: the constructor assigns the search field, search
 * button and info text to the activity, and routes debounced clicks on the search button and the
 * back container to onViewClicked. The two clicked views are kept in private fields so unbind can
 * detach their listeners after clearing the activity's fields.
 */
package com.dornelio.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelio.chat.R;

public class SearchDataActivity_ViewBinding<T extends SearchDataActivity> implements Unbinder {
  protected T target;

  private View backFlView;

  private View searchTvView;

  public SearchDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // search_tv is looked up once and used both as the searchTv field and as a click target;
    // castView fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'onViewClicked'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    searchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    backFlView = Utils.findRequiredView(source, R.id.back_fl, "method 'onViewClicked'");
    backFlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws rather than clearing a released target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTv = null;
    target.infoTv = null;
    target.searchEt = null;

    searchTvView.setOnClickListener(null);
    searchTvView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
