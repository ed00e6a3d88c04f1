/*
 * Horizontal row of tab views kept in step with a ViewPager. setViewPager builds one child per
 * TabAdapter item that has a view holder, and tags each child with its page index. Taps and page
 * changes both go through setSelected. That method marks the matching child, moves the pager, and
 * calls the old and new holders' unselect and select callbacks. selectedIndex is the state they
 * share.
 */
package com.dornelio.chat.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabLabelLayout extends LinearLayout implements
        View.OnClickListener, ViewGroup.OnHierarchyChangeListener {
    /**
     * -1 means nothing is selected yet; setSelected ignores any negative index.
     */
    private int selectedIndex = -1;
    private ViewPager viewPager;

    public TabLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        setScrollBarSize(0);
        setHorizontalScrollBarEnabled(false);
        setOrientation(LinearLayout.HORIZONTAL);
        setOnHierarchyChangeListener(this);
        setClipChildren(false);
    }

    public final void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // A new listener is added on each call, and listeners from earlier calls stay on their
        // pager.
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        });

        // Old children are removed first. If the adapter is not a TabAdapter, the row stays empty,
        // but the page listener is still registered.
        this.removeAllViews();

        if (!(viewPager.getAdapter() instanceof TabAdapter)) {
            return;
        }

        TabAdapter tabAdapter = (TabAdapter) viewPager.getAdapter();
        int count = tabAdapter.getCount();
        for (int i = 0; i < count; i++) {
            TabItem item = tabAdapter.getTabItem(i);
            TabViewHolder holder = item.getViewHolder();
            if (holder == null) {
                continue;
            }
            // The tag holds the page index that onClick and setSelected read back, because child
            // positions skip items that have no holder.
            holder.view.setTag(i);
            addView(holder.view);
            holder.bind(item.getData());
        }

        setSelected(this.viewPager.getCurrentItem());
    }


    public final void setDivider(int resId) {
        // SHOW_DIVIDER_MIDDLE draws the divider only between children, not at the ends.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getContext().getDrawable(resId));
    }

    private void setSelected(int index) {
        if (selectedIndex == index || index < 0) {
            return;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // The tag is the page index; tabs without a holder have no child, so positions shift.
            view.setSelected((int) view.getTag() == index);
        }
        viewPager.setCurrentItem(index);
        // A page change re-enters here through onPageSelected, and that call has done the rest.
        if (selectedIndex == index) {
            return;
        }

        if (!(viewPager.getAdapter() instanceof TabAdapter)) {
            return;
        }


        TabAdapter tabAdapter = (TabAdapter) viewPager.getAdapter();
        // Example: going from tab 1 to tab 2 calls onTabUnselected on holder 1, then onTabSelected
        // on holder 2, and stores 2.
        if (selectedIndex >= 0 && tabAdapter.getTabItem(selectedIndex).getViewHolder() != null) {
            tabAdapter.getTabItem(selectedIndex).getViewHolder().onTabUnselected();
        }
        if (tabAdapter.getTabItem(index).getViewHolder() != null) {
            tabAdapter.getTabItem(index).getViewHolder().onTabSelected();
        }
        selectedIndex = index;
    }


    @Override
    public void onChildViewAdded(View parent, View child) {
        // Children without an id get a generated one; every child gets this class as its click
        // listener.
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }
        child.setOnClickListener(this);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public void onClick(View view) {
        int posi = (int) view.getTag();

        TabAdapter tabAdapter = (TabAdapter) viewPager.getAdapter();
        if (tabAdapter != null) {
            // The holder's flag stays true only while setSelected runs for this tap, so its
            // selection callbacks see a click, and the flag is cleared right after.
            tabAdapter.getTabItem(posi).getViewHolder().setFromClick(true);
        }

        setSelected(posi);

        if (tabAdapter != null) {
            tabAdapter.getTabItem(posi).getViewHolder().setFromClick(false);
        }
    }
}
