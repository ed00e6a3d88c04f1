/*
 * Hosts a three-tab ViewPager of order, message and random-chat fragments under a label tab bar.
 * When the section is hidden while away from index 1, the pager is sent back there after 300 ms,
 * so the message tab shows on return; showing it again first cancels the pending switch.
 */
package com.dornelio.chat.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.view.tab.TabAdapter;
import com.dornelio.chat.view.tab.TabBuilder;
import com.dornelio.chat.view.tab.TabItem;
import com.dornelio.chat.view.tab.TabLayoutBinder;
import com.dornelio.chat.view.tab.TabLabelLayout;

public class MessageGroupFragment extends BaseFragment {
    ViewPager mContentVp;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContentVp = findViewById(R.id.content_vp);
        TabLabelLayout tabLayout = findViewById(R.id.category_rg);
        tabLayout.setDivider(R.drawable.divider_39);
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), mContentVp);
        adapter.setup(1, new TabItem[]{
                TabBuilder.create().setTitle("随机").setFragment(OrderFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("消息").setFragment(MessageFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("选聊").setFragment(RandomChatFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build()});
        tabLayout.setViewPager(mContentVp);
    }

    @Override
    protected void showChanged(boolean isShow) {
        // returns to the second tab after a short delay
        if (!isShow && mContentVp.getAdapter() != null && mContentVp.getCurrentItem() != 1) {
            // The adapter check skips scheduling before setup has attached the tabs; the else
            // branch removes this same runnable instance.
            mContentVp.postDelayed(runnable, 300);
        } else {
            mContentVp.removeCallbacks(runnable);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Index 1 is the MessageFragment tab.
            mContentVp.setCurrentItem(1);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.fragment_label_group;
    }
}
