/*
 * Callbacks that a ViewPagerLayoutManager fires when its first page is laid out, when a scroll
 * settles on another page, and when a page view detaches.
 */
package com.dornelio.chat.view.recycle;

import android.view.View;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnPageChangeListener {
    void onInitComplete();

    void onPageSelected(int position, boolean isBottom);

    void onPageRelease(View view);
}
