/*
 * Fills one TabItem through chained setters and returns that same instance from build, so a setter
 * called after build still changes the returned item.
 */
package com.dornelio.chat.view.tab;

import android.support.v4.app.Fragment;

/**
 * Builds a TabItem.
 */
public class TabBuilder {

    private final TabItem mItem = new TabItem();

    public static TabBuilder create() {
        return new TabBuilder();
    }

    public TabBuilder setTitle(String title) {
        mItem.title = title;
        return this;
    }

    /**
     * The argument goes into the item's Bundle, which TabAdapter passes to the page fragment it
     * instantiates.
     */
    public TabBuilder putArg(String key, int value) {
        mItem.args.putInt(key, value);
        return this;
    }

    public TabBuilder setFragment(Class<? extends Fragment> fragmentClass) {
        mItem.fragmentClass = fragmentClass;
        return this;
    }

    public TabBuilder setBinder(TabLayoutBinder binder) {
        mItem.binder = binder;
        return this;
    }

    public TabItem build() {
        return mItem;
    }
}
