/*
 * Hosts the video section as a two-tab pager, 关注 then 推荐, set up once the activity exists. Hiding
 * the section schedules a jump back to 推荐 300 ms later unless it is already current. Showing the
 * section again cancels that jump, so it reopens on 推荐 unless it came back quickly. Search opens
 * the data search screen. The filter opens a label menu whose choice starts a function screen with
 * the video layout.
 */
package com.dornelio.chat.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.FunctionActivity;
import com.dornelio.chat.activity.FunctionLabelActivity;
import com.dornelio.chat.activity.SearchDataActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.LabelMenuBean;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.view.tab.TabAdapter;
import com.dornelio.chat.view.tab.TabBuilder;
import com.dornelio.chat.view.tab.TabItem;
import com.dornelio.chat.view.tab.TabLabelLayout;
import com.dornelio.chat.view.tab.TabLayoutBinder;

/**
 * The video tab: 关注 and 推荐, made as LiveGroupFragment makes the live tab.
 */
public class VideoGroupFragment extends BaseFragment {
    /**
     * Kept as a field because showChanged and runnable use it; it is null until onActivityCreated.
     */
    ViewPager mContentVp;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContentVp = findViewById(R.id.content_vp);
        TabLabelLayout tabLayout = findViewById(R.id.category_rg);
        tabLayout.setDivider(R.drawable.divider_39);
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), mContentVp);
        // Index 1 (推荐) is the page first shown; 关注 is index 0.
        adapter.setup(1, new TabItem[]{
                TabBuilder.create().setTitle("关注").setFragment(VideoFollowFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("推荐").setFragment(VideoPagerFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build()});
        tabLayout.setViewPager(mContentVp);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                SearchDataActivity.start(mContext, SearchLiveFragment.class);
                break;
            case R.id.filter_btn:
                // When a label was picked, its name and id are passed; otherwise the category name
                // is the title and 0 is passed as the label id.
                FunctionLabelActivity.startMenu(getActivity(), 2, new Callback<LabelMenuBean>() {
                    @Override
                    public void onResult(LabelMenuBean bean) {
                        FunctionActivity.start(getActivity(),
                                bean.selectedBean == null ? bean.t_label_category_name : bean.selectedBean.t_label_name,
                                bean.t_id, bean.selectedBean == null ? 0 : bean.selectedBean.t_id,
                                R.layout.activity_function_video);
                    }
                });
                break;
        }
    }

    @Override
    protected void showChanged(boolean isShow) {
        // returns to 推荐 a moment after the tab is hidden
        if (!isShow && mContentVp.getAdapter() != null && mContentVp.getCurrentItem() != 1) {
            mContentVp.postDelayed(runnable, 300);
        } else {
            mContentVp.removeCallbacks(runnable);
        }
    }

    /**
     * One shared instance lets removeCallbacks cancel exactly the jump that postDelayed scheduled.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mContentVp.setCurrentItem(1);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_video_group;
    }
}
