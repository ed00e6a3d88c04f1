/*
 * Runs the app's network layer and list adapter against the stub server. PageRequester advances
 * its page only when a page arrives, and a failed load ends without data. ResponseCallback parses
 * into its generic type, or into BaseResponse without one. HeaderRecyclerAdapter puts header rows
 * before item rows, and each item row learns its index in the data. Every request is followed by
 * await, so the main looper runs until the answer is handled.
 */
package com.dornelio.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.UserCenterBean;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.view.recycle.HeaderRecyclerAdapter;
import com.dornelio.chat.view.recycle.HeaderRecyclerAdapter.ItemAdapterBase;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.network.http.client.HttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

public class CoreTest extends AppTestCase {

    private static final String VIDEOS = "https://api.videochat.example/app/getVideoList.html";

    @Test
    public void pagesAdvanceOnlyOnArrivalAndAFailureEndsTheLoadWithoutData() {
        List<String> log = new ArrayList<>();
        // Logs each page as its size and refresh flag, and each load end as "end" with the no-more
        // flag.
        PageRequester<VideoBean> requester = new PageRequester<VideoBean>() {
            @Override
            public void onData(List<VideoBean> list, boolean isRefresh) {
                log.add(list.size() + " " + isRefresh);
            }
        };
        requester.setLoadingListener(isNoMore -> log.add("end " + isNoMore));
        requester.setUrl(VIDEOS);
        // With queryType −1, user 2 gets the 6 videos of followed users, fewer than a page of 10,
        // so the load ends with no more data.
        requester.addParam("queryType", -1);
        load(requester, requester::refresh);
        requester.addParam("queryType", 0);
        // With queryType 0 there are 21 videos; the first 10 arrive and more remain.
        load(requester, requester::refresh);
        // This URL answers 404: the load ends without data and the page stays put, so the next
        // load asks for page 2 again.
        requester.setUrl(VIDEOS.replace("getVideoList", "none"));
        load(requester, requester::loadNextPage);
        requester.setUrl(VIDEOS);
        load(requester, requester::loadNextPage);
        // Page 3 holds the last 1 of the 21 videos and ends the data.
        load(requester, requester::loadNextPage);
        // user 2 follows three users with 6 videos; then 21 videos by pages of 10, a 404 between
        assertEquals("[6 true, end true, 10 true, end false, end false, 10 false, end false, 1 false, end true]", log.toString());
    }

    private void load(PageRequester<?> requester, Runnable call) {
        call.run();
        // isLoading goes false once the answer or the failure has been handled.
        await(() -> !requester.isLoading());
    }

    @Test
    public void answersParseIntoTheDeclaredTypeOrBaseResponse() {
        Object[] got = new Object[2];
        // The typed callback gets a BaseResponse of UserCenterBean, whose nickname for user 2 is
        // Tom.
        post(new ResponseCallback<BaseResponse<UserCenterBean>>() {
            @Override
            public void onResponse(BaseResponse<UserCenterBean> response, int id) {
                got[0] = response.m_object.t_nickName;
            }
        });
        // With no type argument, the answer still parses as a plain BaseResponse.
        post(new ResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {
                got[1] = response.getClass();
            }
        });
        // The two answers may arrive in either order, so the test waits for both.
        await(() -> got[1] != null && got[0] != null);
        assertEquals("[Tom, " + BaseResponse.class + "]", Arrays.toString(got));
    }

    private static void post(ResponseCallback<?> callback) {
        HttpClient.newRequest().url("https://app.sample.example/app/getUserData.html")
                .addParam("param", "{\"userId\":2,\"coverUserId\":2}").build().execute(callback);
    }

    @Test
    public void headerRowsComeFirstAndItemRowsKnowTheirDataPosition() {
        ItemAdapterBase<String> items = new ItemAdapterBase<String>(R.layout.item_my_course_header, true) {
            @Override
            public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
                return new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType)) {
                    @Override
                    public void bindData(RecycleViewHolder holder, Object data) {
                        ((TextView) itemView).setText(data + "@" + getDataPosition());
                    }
                };
            }
        };
        // A fixed header comes first, then the items; with no data only the header counts, so the
        // count is 1.
        HeaderRecyclerAdapter adapter = new HeaderRecyclerAdapter(new ItemAdapterBase(R.layout.item_course_store_header), items);
        assertEquals(1, adapter.getItemCount());
        items.setData(Arrays.asList("a", "b"), true);
        // false appends, so the data is a, b, c at positions 0, 1 and 2, which bindData shows
        // after each "@".
        items.setData(Arrays.asList("c"), false);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // With no window the list is measured and laid out by hand; 2000 px is tall enough for
        // every row to be bound.
        list.measure(makeMeasureSpec(320, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        list.layout(0, 0, 320, 2000);
        assertEquals("[课程商城：选择课程在直播间售卖, a@0, b@1, c@2]", texts(list).toString());
    }
}
