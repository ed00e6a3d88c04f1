/*
 * Builds the live section's top bar and a three-tab ViewPager of live lists. The filter button
 * opens a label menu and then a FunctionActivity for the chosen label; search opens
 * SearchDataActivity for live results; the live button lets role-1 users host their own room. Each
 * tab passes a live_type of 1, 2 or 3, the first to LiveFollowFragment and the other two to
 * LiveFragment. showChanged and the runnable share mContentVp to bring the pager back to index 1
 * after the section is hidden.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.BigHouseActivity;
import com.dornelio.chat.activity.FunctionActivity;
import com.dornelio.chat.activity.FunctionLabelActivity;
import com.dornelio.chat.activity.SearchDataActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.LabelMenuBean;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.view.tab.TabAdapter;
import com.dornelio.chat.view.tab.TabBuilder;
import com.dornelio.chat.view.tab.TabItem;
import com.dornelio.chat.view.tab.TabLayoutBinder;
import com.dornelio.chat.view.tab.TabLabelLayout;

public class LiveGroupFragment extends BaseFragment {
    /**
     * Set in onActivityCreated; showChanged and the runnable both use it.
     */
    ViewPager mContentVp;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.filter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionLabelActivity.startMenu(getActivity(), 1, new Callback<LabelMenuBean>() {
                    @Override
                    public void onResult(LabelMenuBean bean) {
                        // With a sub-label chosen, its name and id are used; otherwise the
                        // category name and sub-label id 0, so a category alone gives (category
                        // name, category id, 0).
                        FunctionActivity.start(getActivity(),
                                bean.selectedBean == null ? bean.t_label_category_name : bean.selectedBean.t_label_name,
                                bean.t_id, bean.selectedBean == null ? 0 : bean.selectedBean.t_id,
                                R.layout.activity_live);
                    }
                });
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDataActivity.start(mContext, SearchLiveFragment.class);
            }
        });

        // The live button starts hidden and appears only for user role 1. It opens the user's own
        // room as host, and getUserIdString must parse as an int.
        TextView liveTv = findViewById(R.id.live_tv);
        liveTv.setVisibility(View.GONE);
        if (mContext.getUserRole() == 1) {
            liveTv.setVisibility(View.VISIBLE);
            liveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BigHouseActivity.class);
                    intent.putExtra("from_type", 1);
                    intent.putExtra("actor_id", Integer.parseInt(mContext.getUserIdString()));
                    startActivity(intent);
                }
            });
        }

        mContentVp = findViewById(R.id.content_vp);
        TabLabelLayout tabLayout = findViewById(R.id.category_rg);
        tabLayout.setDivider(R.drawable.divider_39);
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), mContentVp);
        // Index 1 here is the LiveFragment tab with live_type 2, the tab that showChanged returns
        // to.
        adapter.setup(1, new TabItem[]{
                TabBuilder.create().setTitle("关注").putArg("live_type", 1).setFragment(LiveFollowFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("推荐").putArg("live_type", 2).setFragment(LiveFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build(),
                TabBuilder.create().setTitle("开课").putArg("live_type", 3).setFragment(LiveFragment.class).setBinder(new TabLayoutBinder(tabLayout)).build()});
        tabLayout.setViewPager(mContentVp);
    }

    @Override
    protected void showChanged(boolean isShow) {
        // returns to the second tab after a short delay
        if (!isShow && mContentVp.getAdapter() != null && mContentVp.getCurrentItem() != 1) {
            // Posting with a delay instead of switching now lets a quick return cancel it in the
            // else branch before the jump; the adapter check skips scheduling before the tabs are
            // set up.
            mContentVp.postDelayed(runnable, 300);
        } else {
            mContentVp.removeCallbacks(runnable);
        }
    }

    /**
     * The same instance is both posted and removed, which the cancel needs in order to match the
     * pending post.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mContentVp.setCurrentItem(1);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.fragment_live_group;
    }
}
