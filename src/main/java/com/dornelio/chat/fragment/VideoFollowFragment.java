/*
 * Shows videos from followed users. When that list comes back empty, the same RecyclerView
 * switches to a grid of users loaded by a second paged request, with a header row.
 * onActivityCreated builds the video adapter and its requester and calls autoRefresh, and each
 * result decides the mode: setActorRv for an empty list, setContentRv otherwise. Both modes share
 * videoRv and refreshLayout, and each switch changes the adapter, layout manager, divider and
 * load-more setting; a switch is skipped when videoRv already holds the wanted adapter. The
 * user-list adapter, requester, layout manager and divider are built on the first empty result and
 * reused after that.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.BigHouseActivity;
import com.dornelio.chat.activity.BigHouseUserActivity;
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.activity.VideoPagerActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.GirlListBean;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.util.DensityUtil;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.HeaderRecyclerAdapter;
import com.dornelio.chat.view.recycle.OnItemClickListener;
import com.dornelio.chat.view.recycle.RecycleGridDivider;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class VideoFollowFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.video_rv)
    RecyclerView videoRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Two-column manager for the video list; setContentRv attaches it.
     */
    private GridLayoutManager layoutManager;
    /**
     * Used only in user-list mode; null until setActorRv first runs.
     */
    private RecycleGridDivider recycleGridDivider;
    /**
     * Null until the first empty video result builds it in setActorRv.
     */
    private PageRequester<GirlListBean> requesterActor;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the header row followed by the user items.
     */
    private HeaderRecyclerAdapter listTypeAdapter;
    private RecycleAdapter absRecycleAdapter;

    @Override
    protected int initLayout() {
        return R.layout.fragment_video_follow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the fragment holds no reference to a destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        absRecycleAdapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_home_video_recycler_layout, VideoBean.class)) {
            @Override
            public void convert(RecycleViewHolder viewHolder, Object adapterItem) {
                VideoBean videoBean = (VideoBean) adapterItem;
                ((TextView) viewHolder.getView(R.id.title_tv)).setText(videoBean.t_title);
                ((TextView) viewHolder.getView(R.id.label_tv)).setText(videoBean.t_label_name);
                // The label is hidden when the video has no label name.
                viewHolder.getView(R.id.label_tv).setVisibility(TextUtils.isEmpty(videoBean.t_label_name) ? View.GONE : View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.nick_tv)).setText("ID: " + (10000 + videoBean.t_user_id));
                Glide.with(mContext)
                        .load(videoBean.t_video_img)
                        .transform(new CenterCrop())
                        .into((ImageView) viewHolder.getView(R.id.content_iv));
                Glide.with(mContext)
                        .load(videoBean.t_handImg)
                        .transform(new CircleCrop())
                        .into((ImageView) viewHolder.getView(R.id.head_iv));
                // Lock and price are reset to hidden first because view holders are reused;
                // otherwise a recycled row could keep a previous item's lock.
                viewHolder.getView(R.id.lock_fl).setVisibility(View.GONE);
                viewHolder.getView(R.id.gold_tv).setVisibility(View.GONE);
                // Locked only when private and not yet seen; the price text is t_money followed by
                // the gold string, so 20 becomes "20" plus that word.
                if (videoBean.t_is_private == 1 && videoBean.is_see == 0) {
                    viewHolder.getView(R.id.lock_fl).setVisibility(View.VISIBLE);
                    String gold = videoBean.t_money + mContext.getResources().getString(R.string.gold);
                    ((TextView) viewHolder.getView(R.id.gold_tv)).setText(gold);
                    viewHolder.getView(R.id.gold_tv).setVisibility(View.VISIBLE);
                }
            }
        };
        final PageRequester<VideoBean> requester = new PageRequester<VideoBean>() {
            @Override
            public void onData(List<VideoBean> data, boolean isRefresh) {
                // Ignores results that arrive after the activity or this page's views are gone.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
                    return;
                }
                // getItemCount is read after merging, so an empty load-more page on a non-empty
                // list keeps the video list; only an empty total switches to user mode.
                absRecycleAdapter.setData(data, isRefresh);
                // without followed videos the actor list is shown instead
                if (absRecycleAdapter.getItemCount() == 0) {
                    setActorRv();
                } else {
                    setContentRv();
                }

            }
        };
        // The params ask for label 0 and query type -1; the pager args below repeat them.
        requester.setUrl("https://app.videochat.example/app/getVideoList.html");
        requester.addParam("t_label_id", 0);
        requester.addParam("queryType", -1);
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        absRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, int position) {
                // Uses the constructor without a URL and repeats the list params, with queryParam
                // set explicitly to null.
                VideoPagerActivity.VideoPagerArgs args = new VideoPagerActivity.VideoPagerArgs();
                args.position = position;
                args.page = requester.getPage();
                args.list = absRecycleAdapter.getData();
                args.params.put("t_label_id", 0);
                args.params.put("queryType", -1);
                args.params.put("queryParam", null);
                VideoPagerActivity.start(getActivity(), args);
            }
        });
        // Not attached here; setContentRv attaches it when the first non-empty result arrives.
        layoutManager = new GridLayoutManager(mContext, 2);
        // The same requester gets two handlers, one for each listener setter.
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        // Starts the first request through the refresh listener registered above.
        refreshLayout.autoRefresh();
    }

    /**
     * Switches to the video list: removes the user-mode divider, enables load-more again, and
     * restores the two-column manager and the video adapter.
     */
    private void setContentRv() {
        // Skipped when videos are already shown, so later pages don't reset the layout.
        if (videoRv.getAdapter() != absRecycleAdapter) {
            if (this.recycleGridDivider != null) {
                videoRv.removeItemDecoration(this.recycleGridDivider);
            }
            // Undoes the setEnableLoadMore(false) applied when the actor list was shown.
            refreshLayout.setEnableLoadMore(true);
            videoRv.setLayoutManager(layoutManager);
            videoRv.setAdapter(absRecycleAdapter);
        }
    }

    private void setActorRv() {
        // The user-list parts are built once, on the first empty video result.
        if (listTypeAdapter == null) {
            // Index 0, 1 and 2 of both arrays pair the free, busy and rest resources; t_state
            // picks the pair when the user is not live.
            final int[] status = new int[]{R.drawable.shape_free_indicator, R.drawable.shape_busy_indicator, R.drawable.shape_offline_indicator};
            final int[] statusTextIds = new int[]{R.string.free, R.string.busy, R.string.rest};
            final HeaderRecyclerAdapter.ItemAdapterBase itemAdapter = new HeaderRecyclerAdapter.ItemAdapterBase(R.layout.item_girl_recycler_grid_layout) {

                @Override
                public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    return new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType)) {
                        @Override
                        public void bindData(RecycleViewHolder viewHolder, final Object data) {
                            final GirlListBean girl = (GirlListBean) data;
                            ((TextView) viewHolder.getView(R.id.name_tv)).setText(girl.t_nickName);
                            TextView statusTv = (TextView) viewHolder.getView(R.id.status_tv);
                            // big_room_status 1 overrides t_state and shows the free indicator
                            // with the live text.
                            if (girl.big_room_status == 1) {
                                statusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_free_indicator, 0, 0, 0);
                                statusTv.setText("直播");
                            } else {
                                statusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(status[girl.t_state], 0, 0, 0);
                                statusTv.setText(statusTextIds[girl.t_state]);
                            }
                            // The age badge is selected when t_sex is 1.
                            viewHolder.getView(R.id.age_tv).setSelected(girl.t_sex == 1);
                            // The age shows only when it is positive.
                            if (girl.t_age > 0) {
                                viewHolder.getView(R.id.age_tv).setVisibility(View.VISIBLE);
                                ((TextView) viewHolder.getView(R.id.age_tv)).setText(String.valueOf(girl.t_age));
                            } else {
                                viewHolder.getView(R.id.age_tv).setVisibility(View.GONE);
                            }
                            // Hidden first for reused holders; then only the first comma-separated
                            // label is shown, so "a,b" shows "a".
                            viewHolder.getView(R.id.job_tv).setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(girl.labels)) {
                                viewHolder.getView(R.id.job_tv).setVisibility(View.VISIBLE);
                                ((TextView) viewHolder.getView(R.id.job_tv)).setText(girl.labels.split(",")[0]);
                            }

                            String path = girl.t_cover_img;
                            // The cover is loaded only when a path is present.
                            if (!TextUtils.isEmpty(path)) {
                                ImageLoader.loadImage(mContext, path, ((ImageView) viewHolder.getView(R.id.head_iv)));
                            }
                            ((TextView) viewHolder.getView(R.id.price_tv)).setText(String.format("%s%s", (int) girl.t_video_gold, getString(R.string.price)));
                            // A live user opens a room only when both t_id and t_room_id are
                            // positive: their own room when it is the logged-in user, otherwise as
                            // a viewer with from_type 0. A user who is not live opens their
                            // profile.
                            viewHolder.getView(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (girl.big_room_status == 1) {
                                        if (girl.t_id > 0 && girl.t_room_id > 0) {
                                            // parseInt throws if getUserIdString() is not numeric.
                                            if (Integer.parseInt(mContext.getUserIdString()) == girl.t_id) {
                                                Intent intent = new Intent(mContext, BigHouseActivity.class);
                                                intent.putExtra("from_type", 1); // 0,别人的直播间 1.自己的直播间
                                                intent.putExtra("actor_id", Integer.parseInt(mContext.getUserIdString()));//当前登录用户id
                                                mContext.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(mContext, BigHouseUserActivity.class);
                                                intent.putExtra("from_type", 0);
                                                intent.putExtra("actor_id", girl.t_id);
                                                intent.putExtra("room_id", girl.t_room_id);
                                                intent.putExtra("chat_room_id", girl.t_chat_room_id);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    } else {
                                        PersonInfoActivity.start(mContext, girl.t_id);
                                    }
                                }
                            });
                            // The info area always opens the profile, whatever the live state.
                            viewHolder.getView(R.id.info_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PersonInfoActivity.start(mContext, girl.t_id);
                                }
                            });
                        }
                    };
                }
            };
            itemAdapter.setEnabled(true);
            // The header adapter comes first, so position 0 is the header row and the user items
            // follow.
            listTypeAdapter = new HeaderRecyclerAdapter(new HeaderRecyclerAdapter.ItemAdapterBase(R.layout.item_video_follow_head) {
                @Override
                public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    return new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType));
                }
            }, itemAdapter);
            // User results go into the item adapter, not the header wrapper.
            requesterActor = new PageRequester<GirlListBean>() {
                @Override
                public void onData(List<GirlListBean> data, boolean isRefresh) {
                    itemAdapter.setData(data, isRefresh);
                }
            };
            // Sent with no extra params.
            requesterActor.setUrl("https://app.videochat.example/app/getVideoHomePageList.html");
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // Position 0, the header, spans both columns; every user item takes one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });
            // Six-dp spacing between grid cells.
            recycleGridDivider = new RecycleGridDivider(DensityUtil.dp2px(mContext, 6.0F));

        }
        if (videoRv.getAdapter() != listTypeAdapter) {
            // Removing before adding keeps repeated switches from stacking the divider.
            videoRv.removeItemDecoration(recycleGridDivider);
            videoRv.addItemDecoration(recycleGridDivider);
            videoRv.setLayoutManager(gridLayoutManager);
            videoRv.setAdapter(listTypeAdapter);
            // Paired with the setEnableLoadMore(true) in setContentRv.
            refreshLayout.setEnableLoadMore(false);
        }
        // Runs on every empty video result, including when user mode is already showing, so the
        // user list is reloaded each time.
        requesterActor.refresh();
    }

}
