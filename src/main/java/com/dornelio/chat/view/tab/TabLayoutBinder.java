/*
 * Inflates item_tab_label with the strip as parent, which gives it layout params without attaching
 * it, and wraps the view in a TabViewHolder; each call makes a new view.
 */
package com.dornelio.chat.view.tab;

import android.view.LayoutInflater;

import com.dornelio.chat.R;

/**
 * Makes a tab's title view in a TabLabelLayout strip.
 */
public class TabLayoutBinder {

    private final TabLabelLayout mTabLayout;

    public TabLayoutBinder(TabLabelLayout tabLayout) {
        mTabLayout = tabLayout;
    }

    public TabViewHolder createViewHolder() {
        return new TabViewHolder(LayoutInflater.from(mTabLayout.getContext())
                .inflate(R.layout.item_tab_label, mTabLayout, false));
    }
}
