package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: the calls the app makes on the
 * layout its listeners are handed.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();

    void setEnableLoadMore(boolean enabled);
}
