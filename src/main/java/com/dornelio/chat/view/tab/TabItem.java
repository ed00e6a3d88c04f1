package com.dornelio.chat.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One tab: its title, its page's fragment class and arguments, and its strip view.
 */
public class TabItem {
    String title;
    Class<? extends Fragment> fragmentClass;
    final Bundle args = new Bundle();
    TabLayoutBinder binder;
    private TabViewHolder mViewHolder;

    /**
     * The tab's view in the strip; null without a binder.
     */
    public TabViewHolder getViewHolder() {
        if (mViewHolder == null && binder != null) {
            mViewHolder = binder.createViewHolder();
        }
        return mViewHolder;
    }

    public Object getData() {
        return title;
    }
}
