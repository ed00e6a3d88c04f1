/*
 * Shows a vertical list with one video per page, starting from a list and page number handed in by
 * the caller. More items come through a PageRequester set up with the caller's URL and parameters.
 * A ViewPagerLayoutManager reports when its first layout is done and which page is selected; each
 * report moves the single VideoTextureView into that page's holder and starts it. The holder field
 * is the page now playing; the lifecycle callbacks pause, resume and release it. noMoreData, set
 * by the requester's completion callback, stops further page loads.
 */
package com.dornelio.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornelio.chat.R;
import com.dornelio.chat.adapter.VideoPageAdapter;
import com.dornelio.chat.adapter.holder.VideoPagerViewHolder;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.view.VideoTextureView;
import com.dornelio.chat.view.recycle.OnPageChangeListener;
import com.dornelio.chat.view.recycle.ViewPagerLayoutManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen vertical pages of a list that a grid has loaded, from the tapped video on, going on
 * with the pages after the one the grid reached.
 */
public class VideoPagerActivity extends BaseActivity {

    /**
     * Serializable so it can ride in the intent as one extra; the list and the params map must
     * hold serializable values, or putExtra fails at runtime.
     */
    public static class VideoPagerArgs implements Serializable {
        public String api;
        /**
         * Passed to requester.setPage; defaults to 1.
         */
        public int page = 1;
        /**
         * Index in list of the tapped video; it becomes both the first page shown and the starting
         * currentIndex.
         */
        public int position;
        /**
         * Zero means no userId parameter is added to the requester.
         */
        public int userId;
        public List<VideoBean> list;
        public Map<String, Object> params = new HashMap<>();

        /**
         * The no-argument form uses the default video-list endpoint.
         */
        public VideoPagerArgs() {
            this("https://api.videochat.example/app/getVideoList.html");
        }

        public VideoPagerArgs(String api) {
            this.api = api;
        }
    }

    public static void start(Context context, VideoPagerArgs args) {
        Intent intent = new Intent(context, VideoPagerActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private VideoPageAdapter adapter;
    private VideoPagerViewHolder holder;
    private VideoTextureView videoView;
    private PageRequester<VideoBean> requester;
    private int currentIndex;
    private boolean noMoreData;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_video_pager);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        VideoPagerArgs args = (VideoPagerArgs) getIntent().getSerializableExtra("args");
        currentIndex = args.position;
        videoView = new VideoTextureView(this);

        adapter = new VideoPageAdapter(this);
        adapter.setInfinite(true);
        adapter.setData(args.list, true);

        // Pages that arrive after the screen has started finishing are dropped rather than added
        // to the adapter.
        requester = new PageRequester<VideoBean>() {
            @Override
            public void onData(List<VideoBean> list, boolean isRefresh) {
                if (isFinishing()) return;
                adapter.setData(list, false);
            }
        };
        requester.setLoadingListener(new PageRequester.RequestCallback() {
            @Override
            public void onComplete(boolean isNoMore) {
                noMoreData = isNoMore;
            }
        });
        requester.setUrl(args.api);
        // The caller's parameters are copied first, and args.userId is added after them.
        for (Map.Entry<String, Object> entry : args.params.entrySet()) {
            requester.addParam(entry.getKey(), entry.getValue());
        }
        if (args.userId != 0) {
            requester.addParam("userId", args.userId);
        }
        requester.setPage(args.page);

        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        manager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onInitComplete() {
                playVideo();
            }

            // Does nothing; stopping the old page happens in playVideo when the next one is bound.
            @Override
            public void onPageRelease(View view) {
            }

            @Override
            public void onPageSelected(int index, boolean isBottom) {
                currentIndex = index;
                playVideo();
            }
        });
        recyclerView = findViewById(R.id.content_rv);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // currentIndex already equals args.position, so the first playVideo from onInitComplete
        // looks for the tapped video's page.
        recyclerView.scrollToPosition(currentIndex);
        manager.setCurrentPosition(currentIndex);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // holder is still null until the first page has played, hence the null checks here and in
        // onPause and onDestroy.
        adapter.setShowing(true);
        if (holder != null) {
            holder.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.setShowing(false);
        if (holder != null) {
            holder.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (holder != null) {
            holder.release();
        }
    }

    /**
     * Moves the shared player into the page at currentIndex (the first attached page if that one
     * is not attached) and loads the next page when five or fewer videos follow.
     */
    private void playVideo() {
        // The previous page is marked not playing and released before the single video view is
        // bound to another holder.
        if (holder != null) {
            holder.playing = false;
            holder.release();
        }
        // Starts from the first attached child, then takes any attached child whose position
        // equals currentIndex; if several match, the last one wins.
        holder = (VideoPagerViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            VideoPagerViewHolder child = (VideoPagerViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (child.position == currentIndex) {
                holder = child;
            }
        }
        holder.playing = true;
        holder.bindVideoView(videoView);

        // Counts the items after the current one: with 20 items, index 14 gives 20-1-14 = 5, so
        // the next page loads, while index 13 gives 6 and nothing loads. noMoreData and isLoading
        // stop useless or duplicate requests.
        if (adapter.getItemCount() - 1 - currentIndex <= 5 && !noMoreData && !requester.isLoading()) {
            requester.loadNextPage();
        }
    }
}
