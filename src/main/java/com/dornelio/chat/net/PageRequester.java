/*
 * Pages through a server list. refresh asks for page 1 and loadNextPage asks for the page after
 * the last one that arrived. Each request sends the signed-in userId, the caller's params and the
 * page as one JSON param. A good answer records the page, passes its items to onData and tells the
 * listener whether the page was short. A failure only tells the listener, so the page number stays
 * and the same page is asked for next time. The Gson response type is built in the constructor
 * from the subclass's type argument.
 */
package com.dornelio.chat.net;

import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.PageBean;
import com.dornelio.chat.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.network.http.client.HttpClient;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads a list page by page (10 a page, from 1) from url with params plus the signed-in userId
 * and the page. Subclasses give the item type as the type argument and take the pages in onData.
 */
public abstract class PageRequester<T> {

    public interface RequestCallback {
        void onComplete(boolean isNoMore);
    }

    private String mUrl;
    private final Map<String, Object> mParams = new HashMap<>();
    /**
     * Advanced only by a good answer, so a failed load-more asks again for the same page.
     */
    private int mPage;
    /**
     * True from a request's start until its answer or failure; callers read it through isLoading.
     */
    private boolean mLoading;
    private RequestCallback mLoadingListener;
    private final Type mResponseType;

    public PageRequester() {
        // Reads T from the class's direct superclass declaration; for example, extends
        // PageRequester<UserBean> gives UserBean. A subclass that names no type argument makes
        // this cast throw.
        Type itemType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Type pageType = TypeToken.getParameterized(PageBean.class, itemType).getType();
        // Gson therefore parses BaseResponse<PageBean<T>> and yields real T items rather than
        // maps.
        mResponseType = TypeToken.getParameterized(BaseResponse.class, pageType).getType();
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void addParam(String key, Object value) {
        mParams.put(key, value);
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * The last page reached (0 before any).
     */
    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoadingListener(RequestCallback listener) {
        mLoadingListener = listener;
    }

    public void refresh() {
        request(1, true);
    }

    public void loadNextPage() {
        request(mPage + 1, false);
    }

    /**
     * A page arrived: true for page 1, which replaces the list; false for a page to append.
     */
    public void onData(List<T> list, boolean isRefresh) {
    }

    private void request(final int page, final boolean isRefresh) {
        mLoading = true;
        Map<String, Object> param = new HashMap<>();
        param.put("userId", AppManager.getInstance().getUserInfo().t_id);
        // Order matters: the caller's params can replace userId, but page is put last, so the
        // requested page always wins.
        param.putAll(mParams);
        param.put("page", page);
        HttpClient.newRequest()
                .url(mUrl)
                .addParam("param", JsonUtil.toJson(param))
                .build()
                .execute(new ResponseCallback<BaseResponse<PageBean<T>>>(mResponseType) {
                    @Override
                    public void onResponse(BaseResponse<PageBean<T>> response, int id) {
                        // A status other than 1, or no page object, counts as failure. The
                        // listener hears isNoMore false so loading can be tried again.
                        if (response == null || response.m_istatus != 1 || response.m_object == null) {
                            complete(false);
                            return;
                        }
                        // A null data list is treated as an empty page, which then reports no
                        // more.
                        List<T> list = response.m_object.data != null ? response.m_object.data : new ArrayList<T>();
                        mPage = page;
                        mLoading = false;
                        onData(list, isRefresh);
                        // A page of fewer than 10 items ends the list. For example, 7 items give
                        // isNoMore true, while exactly 10 allow another load that may come back
                        // empty.
                        complete(list.size() < 10);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        complete(false);
                    }
                });
    }

    private void complete(boolean isNoMore) {
        // Cleared on every ending, good or failed, before the listener hears it.
        mLoading = false;
        if (mLoadingListener != null) {
            mLoadingListener.onComplete(isNoMore);
        }
    }
}
