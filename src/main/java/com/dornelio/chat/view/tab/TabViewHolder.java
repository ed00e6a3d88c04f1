/*
 * Wraps a tab view that must be a TextView: bind shows the data's string form, and selection
 * switches its typeface between bold and normal.
 */
package com.dornelio.chat.view.tab;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * A tab's title in the strip; the selected one is bold.
 */
public class TabViewHolder {

    public final View view;
    private boolean mFromClick;

    public TabViewHolder(View view) {
        this.view = view;
    }

    /**
     * String.valueOf shows a null title as the text "null" and never throws here.
     */
    public void bind(Object data) {
        ((TextView) view).setText(String.valueOf(data));
    }

    public void onTabSelected() {
        ((TextView) view).setTypeface(null, Typeface.BOLD);
    }

    public void onTabUnselected() {
        ((TextView) view).setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Only stored; no method in this class reads it.
     */
    public void setFromClick(boolean fromClick) {
        mFromClick = fromClick;
    }
}
