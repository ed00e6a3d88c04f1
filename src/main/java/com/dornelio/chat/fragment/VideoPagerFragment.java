/*
 * Shows videos as a vertically paged list where each page plays in turn through one shared texture
 * view. onCreateView binds the views. onActivityCreated creates the shared video view and calls
 * initRecycle, which builds the layout manager, the adapter, the pull layout and a PageRequester
 * that fills the adapter page by page. Each page change goes through playVideo, which releases the
 * previous holder, attaches the shared view to the holder for currentIndex and reports the view to
 * the server. showChanged pauses or resumes the current holder when the fragment is hidden or
 * shown.
 */
package com.dornelio.chat.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.adapter.VideoPageAdapter;
import com.dornelio.chat.adapter.holder.VideoPagerViewHolder;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.view.VideoTextureView;
import com.dornelio.chat.view.recycle.OnPageChangeListener;
import com.dornelio.chat.view.recycle.ViewPagerLayoutManager;
import com.network.http.client.HttpClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPagerFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Adapter position of the page being played, starting at 0; playVideo uses it to find the
     * holder, so it is set before playVideo is called.
     */
    private int currentIndex;
    private VideoPageAdapter videoPagerAdapter;
    /**
     * Holder currently playing, null until the first playVideo; it holds the shared texture view
     * until the next page is selected.
     */
    private VideoPagerViewHolder videoPagerHolder;
    private VideoTextureView plVideoTextureView;
    Unbinder unbinder;

    private PageRequester<VideoBean> requester;
    /**
     * True once the requester reports that no more pages exist; from then on the near-end check in
     * onPageSelected stops requesting.
     */
    private boolean noMoreData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets the hardware volume keys change media volume while this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        plVideoTextureView = new VideoTextureView(mContext);

        initRecycle();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_video_pager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets recyclerView and refreshLayout to null, so code running after this point cannot use
        // them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the last playing holder's video; there is nothing to stop if no page was ever
        // played.
        if (videoPagerHolder != null) {
            videoPagerHolder.videoView.stopPlayback();
        }
    }

    @Override
    protected void showChanged(boolean isShowing) {
        // Needs videoPagerAdapter, which exists only after onActivityCreated has run initRecycle.
        videoPagerAdapter.setShowing(isShowing);

        if (videoPagerHolder != null) {
            if (!isShowing) {
                videoPagerHolder.pause();
            } else {
                videoPagerHolder.resume();
            }
        }
    }

    private void initRecycle() {
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        manager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onInitComplete() {
                //找到ViewPager中需要播放的布局
                VideoBean item = videoPagerAdapter.getItem(currentIndex);
                playVideo(item);
            }

            @Override
            public void onPageRelease(View view) {

            }

            @Override
            public void onPageSelected(int index, boolean isBottom) {
                VideoBean item = videoPagerAdapter.getItem(index);
                currentIndex = index;
                playVideo(item);

                // load the next page when close to the end of the list
                boolean isNearBottom = (videoPagerAdapter.getItemCount() - 1 - index) <= 5;
                // With 20 items, index 14 leaves 20 - 1 - 14 = 5 items after it and triggers a
                // load, while index 13 leaves 6 and does not; the isLoading check keeps a second
                // request from starting while one is in flight.
                if (isNearBottom && !noMoreData && !requester.isLoading()) {
                    requester.loadNextPage();
                }
            }
        });

        videoPagerAdapter = new VideoPageAdapter((BaseActivity) getActivity());
        videoPagerAdapter.setInfinite(true);
        videoPagerAdapter.setData(null, false);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(videoPagerAdapter);
        // Puts the list and the layout manager on the same starting page, currentIndex.
        recyclerView.scrollToPosition(currentIndex);
        manager.setCurrentPosition(currentIndex);

        // Pages load only from an explicit pull at the bottom or from the near-end check in
        // onPageSelected, not automatically on reaching the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout it) {
                // Pull-to-refresh ends at once without fetching anything.
                it.finishRefresh(0);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout it) {
                if (!requester.isLoading()) {
                    requester.loadNextPage();
                }
            }
        });

        requester = new PageRequester<VideoBean>() {
            @Override
            public void onData(List<VideoBean> data, boolean isRefresh) {
                // Results that arrive after the host activity is gone or closing are dropped.
                if (getActivity() == null || getActivity().isFinishing()) return;

                if (data != null) {
                    videoPagerAdapter.setData(data, false);
                }
            }
        };

        requester.setLoadingListener(new PageRequester.RequestCallback() {
            @Override
            public void onComplete(boolean isNoMore) {
                // Also dropped once this page's views are gone, with refreshLayout unbound.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null) return;

                refreshLayout.finishLoadMore(0, true, isNoMore);
                noMoreData = isNoMore;
            }
        });

        requester.setUrl("https://api.videochat.example/app/getVideoList.html");
        requester.addParam("queryType", 0);
        requester.addParam("t_label_id", 0);
        // Starts the first page request; its data reaches the adapter through onData.
        requester.refresh();
    }

    /**
     * synchronized so that two page callbacks cannot interleave releasing one holder and binding
     * the next.
     */
    private synchronized void playVideo(VideoBean item) {
        // The shared texture view can have only one parent, so the previous holder releases it
        // before another holder binds it.
        if (videoPagerHolder != null) {
            videoPagerHolder.playing = false;
            videoPagerHolder.release();
        }

        VideoPagerViewHolder current = null;
        // Looks for the visible holder whose position matches currentIndex; the cast requires
        // every child to be a VideoPagerViewHolder.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            VideoPagerViewHolder holder = (VideoPagerViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder.position == currentIndex) {
                current = holder;
                break;
            }
        }

        // If no visible holder matches, the first child is used, which needs at least one child to
        // be laid out.
        if (current == null) {
            current = (VideoPagerViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
        }
        videoPagerHolder = current;

        //播放视频
        videoPagerHolder.playing = true;
        videoPagerHolder.bindVideoView(plVideoTextureView);

        //添加播放量
        addSeeTime(item.t_id);
    }

    /**
     * Sends the current user's id and the video's id to the server, packed as one JSON string in
     * the param field.
     */
    private void addSeeTime(int fileId) {
        Map postMap = new HashMap<>();
        postMap.put("userId", AppManager.getInstance().getUserInfo().t_id);
        postMap.put("fileId", String.valueOf(fileId));
        HttpClient.newRequest().url("https://api.videochat.example/app/addQueryDynamicCount.html")
                    .addParam("param", JsonUtil.toJson(postMap))
                    .build()
                    .execute(new ResponseCallback() {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((BaseResponse) response, id);
                        }

                        public void handleResponse(BaseResponse response, int id) {}
                    });
    }

}
