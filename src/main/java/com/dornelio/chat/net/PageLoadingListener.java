package com.dornelio.chat.net;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Ends the layout's refresh and load-more when a page request ends, and sets whether more data
 * may follow.
 */
public class PageLoadingListener implements PageRequester.RequestCallback {

    private final SmartRefreshLayout mRefreshLayout;

    public PageLoadingListener(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    @Override
    public void onComplete(boolean isNoMore) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore(0, true, isNoMore);
    }
}
