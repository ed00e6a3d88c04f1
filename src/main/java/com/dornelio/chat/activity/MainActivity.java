/*
 * Builds the home screen without the base header. A TabAdapter fills the ViewPager with five
 * fragment tabs: video, live, find, message and mine, in that array order. Each tab gets its own
 * TabLayoutBinder over the same TabLabelLayout. The strip is then linked to the pager.
 */
package com.dornelio.chat.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.fragment.FindFragment;
import com.dornelio.chat.fragment.LiveGroupFragment;
import com.dornelio.chat.fragment.MessageGroupFragment;
import com.dornelio.chat.fragment.MineFragment;
import com.dornelio.chat.fragment.VideoGroupFragment;
import com.dornelio.chat.view.tab.TabAdapter;
import com.dornelio.chat.view.tab.TabBuilder;
import com.dornelio.chat.view.tab.TabItem;
import com.dornelio.chat.view.tab.TabLabelLayout;
import com.dornelio.chat.view.tab.TabLayoutBinder;

/**
 * The launcher: the main tabs in a pager over a TabLabelLayout strip.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_main);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        ViewPager pager = findViewById(R.id.main_vp);
        TabLabelLayout tabLayout = findViewById(R.id.main_tab);
        // Each TabItem pairs a title with the fragment class the pager shows for it; every binder
        // wraps the same tabLayout instance, so all five tabs draw into one strip.
        new TabAdapter(getSupportFragmentManager(), pager).setup(0, new TabItem[]{
                TabBuilder.create().setTitle("视频").setFragment(VideoGroupFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("直播").setFragment(LiveGroupFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("发现").setFragment(FindFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("消息").setFragment(MessageGroupFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("我的").setFragment(MineFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build()});
        // Runs after the adapter has set up the pager, so the strip is linked to a pager that
        // already holds its tabs.
        tabLayout.setViewPager(pager);
    }
}
