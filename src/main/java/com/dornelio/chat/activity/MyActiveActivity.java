/*
 * Shows the posts for the current user id in a paged, pull-to-refresh list. onContentAdded sets up
 * the title, a camera button that opens PostActiveActivity, the refresh and load-more listeners
 * and the adapter, then loads page 1. Every load goes through getActiveList, whose callback either
 * replaces the list (refresh) or appends to it (load-more), hands the whole mActiveBeans to the
 * adapter and ends the matching animation. mCurrentPage and mActiveBeans are shared by those
 * callbacks and change only on a successful response with a non-null data list.
 */
package com.dornelio.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dornelio.chat.R;
import com.dornelio.chat.adapter.ActiveAdapter;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.ActiveBean;
import com.dornelio.chat.bean.ActiveFileBean;
import com.dornelio.chat.bean.PageBean;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.DensityUtil;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.util.ToastUtil;
import com.network.http.client.HttpClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的动态
 */
public class MyActiveActivity extends BaseActivity {


    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private ActiveAdapter mAdapter;

    /**
     * Last page merged into mActiveBeans. Paging starts at 1, and load-more asks for mCurrentPage +
     * 1.
     */
    private int mCurrentPage = 1;

    /**
     * Holds every item loaded so far across pages; after each change the adapter receives this
     * same merged list, not only the new page.
     */
    private List<ActiveBean<ActiveFileBean>> mActiveBeans = new ArrayList<>();

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_user_self_active_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.my_active);
        initRecycler();
        // The first load is treated as a refresh, so it resets mCurrentPage to 1 and decides
        // whether load-more gets switched on.
        getActiveList(mRefreshLayout, true, 1);
    }


    /**
     * Sends the user id and page number as one JSON string under the "param" key. isRefresh
     * chooses whether results replace or extend the list and which animation to end; refreshLayout
     * is the layout whose animation is ended, while enabling pull-to-refresh always goes through
     * mRefreshLayout.
     */
    private void getActiveList(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserIdString());
        params.put("page", String.valueOf(page));
        String url = "https://app.sample.example/app/getOwnDynamicList.html";
        HttpClient.newRequest()
                .url(url)
                .addParam("param", JsonUtil.toJson(params))
                .build()
                .execute(new ResponseCallback<BaseResponse<PageBean<ActiveBean<ActiveFileBean>>>>() {
                    @Override
                    public void onResponse(BaseResponse<PageBean<ActiveBean<ActiveFileBean>>> response, int id) {
                        // Drops responses that arrive after the activity began finishing, so no
                        // view or toast is touched then.
                        if(isFinishing()) return;
                        // A missing response or any status other than 1 shows the generic error
                        // toast and only stops the animation, leaving the list and page unchanged.
                        if(response == null || response.m_istatus != 1) {
                            ToastUtil.showToast(getApplicationContext(), R.string.system_error);
                            if(isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        PageBean<ActiveBean<ActiveFileBean>> pageBean = response.m_object;
                        if(pageBean == null) {
                            ToastUtil.showToast(getApplicationContext(), R.string.system_error);
                            if(isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        List<ActiveBean<ActiveFileBean>> activeBeanList = pageBean.data;
                        // A null data list only ends the refresh or load-more, without changing the
                        // list or mCurrentPage.
                        if(activeBeanList == null) {
                            if(isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // The size of this page alone, not of the merged list, decides paging
                        // below; fewer than 10 items is read as the last page.
                        int count = activeBeanList.size();
                        if(isRefresh) {
                            mCurrentPage = 1;
                            mActiveBeans.clear();
                            mActiveBeans.addAll(activeBeanList);
                            mAdapter.loadData(mActiveBeans);
                            // An empty first page turns pull-to-refresh off; any item turns it
                            // back on.
                            if(mActiveBeans.size() > 0) {
                                mRefreshLayout.setEnableRefresh(true);
                            } else {
                                mRefreshLayout.setEnableRefresh(false);
                            }
                            refreshLayout.finishRefresh();
                            // Load-more is switched on only here, after a refresh of at least 10
                            // items; with fewer, the no-more-data call below takes over.
                            if(count >= 10) {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // The page advances only after a non-null page arrives, so a failed
                            // load-more asks for the same page again. Example: after page 1,
                            // load-more requests 2; if that fails, mCurrentPage stays 1 and the
                            // next try requests 2 again.
                            mCurrentPage++;
                            mActiveBeans.addAll(activeBeanList);
                            mAdapter.loadData(mActiveBeans);
                            if(count >= 10) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // Example: a load-more returning 7 items appends them and ends in the
                        // no-more-data state instead of calling finishLoadMore; a refresh
                        // returning 7 calls finishRefresh and then this.
                        if(count < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    private void initRecycler() {
        // The title bar's right view is reused as a camera button with a 15dp right margin; its
        // layout params must be RelativeLayout.LayoutParams or the cast throws.
        mRightTv.setBackgroundResource(R.drawable.active_camera);
        mRightTv.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams)mRightTv.getLayoutParams()).rightMargin = DensityUtil.dp2px(getApplicationContext(), 15.0F);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PostActiveActivity.class);
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getActiveList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one merged; mCurrentPage itself is advanced
                // only in the callback.
                getActiveList(refreshLayout, false, mCurrentPage + 1);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(layoutManager);
        // The adapter starts empty and gets its data only through loadData in getActiveList.
        mAdapter = new ActiveAdapter(this);
        mContentRv.setAdapter(mAdapter);
    }
}
