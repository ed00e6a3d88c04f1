package com.dornelio.chat.view.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * A ViewPager's pages made from TabItems, all kept while the pager lives. The pager marks the
 * selected page visible, which is what drives BaseFragment.showChanged.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private final ViewPager mViewPager;
    private TabItem[] mItems = new TabItem[0];

    public TabAdapter(FragmentManager fragmentManager, ViewPager viewPager) {
        super(fragmentManager);
        mViewPager = viewPager;
    }

    public void setup(int initial, TabItem... items) {
        mItems = items;
        mViewPager.setOffscreenPageLimit(items.length);
        mViewPager.setAdapter(this);
        mViewPager.setCurrentItem(initial);
    }

    public TabItem getTabItem(int position) {
        return mItems[position];
    }

    @Override
    public Fragment getItem(int position) {
        TabItem item = mItems[position];
        return Fragment.instantiate(mViewPager.getContext(), item.fragmentClass.getName(), item.args);
    }

    @Override
    public int getCount() {
        return mItems.length;
    }
}
