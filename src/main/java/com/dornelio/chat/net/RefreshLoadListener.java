/*
 * Bridges SmartRefreshLayout gestures to a PageRequester: pull to refresh calls refresh, which
 * asks for page 1, and load more calls loadNextPage. Ending the layout's animations is left to the
 * requester's RequestCallback, such as PageLoadingListener.
 */
package com.dornelio.chat.net;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh loads page 1 again; load more loads the next page.
 */
public class RefreshLoadListener implements OnRefreshListener, OnLoadMoreListener {

    private final PageRequester<?> mRequester;

    public RefreshLoadListener(PageRequester<?> requester) {
        mRequester = requester;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mRequester.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRequester.loadNextPage();
    }
}
