/*
 * Shows the followed live rooms in a two-column grid and, when that list comes back empty,
 * switches the same RecyclerView to a header-plus-actor grid fed by a second paged request.
 * onActivityCreated builds the room adapter and a requester whose onData fills it and then calls
 * setContentRv or setActorRv. The refresh layout's pull and load-more listeners both drive that
 * requester, and autoRefresh starts the first load. The two setters compare the RecyclerView's
 * current adapter, so layout manager, divider and load-more change only when the shown list
 * changes. Clicks open the user's own room as host, another user's room as viewer, or a profile.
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
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.BigRoomListBean;
import com.dornelio.chat.bean.GirlListBean;
import com.dornelio.chat.glide.RoundedCornersTransform;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.util.DensityUtil;
import com.dornelio.chat.view.recycle.HeaderRecyclerAdapter;
import com.dornelio.chat.view.recycle.OnItemClickListener;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleGridDivider;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.Transformation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class LiveFollowFragment extends BaseFragment {
    @BindView(R.id.video_rv)
    RecyclerView videoRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Adapter for followed rooms; created once in onActivityCreated and reused whenever the view
     * switches back to the room list.
     */
    private RecycleAdapter absRecycleAdapter;
    /**
     * Created lazily on the first setActorRv call, so it stays null until the room list has come
     * back empty once.
     */
    private PageRequester<GirlListBean> requesterActor;
    /**
     * Plain two-column manager for the room grid, kept apart from gridLayoutManager because the
     * actor grid needs a span lookup for its header.
     */
    private GridLayoutManager layoutManager;

    /**
     * Built together with listTypeAdapter in setActorRv; both are null until then.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Only added for the actor grid; setContentRv removes it so the room grid has no divider.
     */
    private RecycleGridDivider recycleGridDivider;
    Unbinder unbinder;
    private HeaderRecyclerAdapter listTypeAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        absRecycleAdapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_big_house_recycler_layout, BigRoomListBean.class)) {
            @Override
            public void convert(RecycleViewHolder holder, Object item) {
                BigRoomListBean bean = (BigRoomListBean) item;
                ((TextView) holder.getView(R.id.nick_tv)).setText(bean.t_nickName);
                ((ImageView) holder.getView(R.id.content_iv)).setImageResource(0);
                // A t_week_star of 1 shows the cover badge and any other value hides it, so a
                // recycled row never keeps a stale badge.
                holder.getView(R.id.cover_iv).setVisibility(bean.t_week_star == 1 ? View.VISIBLE : View.GONE);
                ((TextView) holder.getView(R.id.title_tv)).setText(bean.t_room_title);
                // A positive t_room_gold marks a paid room with the lock icon; 0 or less hides it.
                holder.getView(R.id.lock_iv).setVisibility(bean.t_room_gold > 0 ? View.VISIBLE : View.GONE);
                // The cover is center-cropped first and then rounded with radius 5, in that order,
                // so the corners are cut from the cropped image.
                com.bumptech.glide.Glide.with(mContext).load(bean.t_cover_img)
                        .placeholder(R.drawable.default_back_small).transform(new Transformation[]{new CenterCrop(), new RoundedCornersTransform(5)})
                        .into((ImageView) holder.getView(R.id.content_iv));
                com.bumptech.glide.Glide.with(mContext).load(bean.t_handImg)
                        .placeholder(R.drawable.default_head).transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .into((ImageView) holder.getView(R.id.head_iv));
                ((TextView) holder.getView(R.id.number_tv)).setText(String.format("%s人", bean.viewerCount));
                ((TextView) holder.getView(R.id.status_tv)).setText(bean.t_is_debut == 0 ? "休息" : "直播");
                // A t_is_debut of 0 pairs the white dot with the first status text; any other
                // value gives the green dot, matching the text set just above.
                int drawableLeftId = bean.t_is_debut == 0 ? R.drawable.circle_white_6 : R.drawable.circle_green_6;
                ((TextView) holder.getView(R.id.status_tv)).setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeftId, 0, 0, 0);
                ((TextView) holder.getView(R.id.label_tv)).setText(bean.t_label_name);
                // The label view is hidden for null or empty names, so rows without a label leave
                // no empty view.
                holder.getView(R.id.label_tv).setVisibility(TextUtils.isEmpty(bean.t_label_name) ? View.GONE : View.VISIBLE);
            }
        };
        absRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                BigRoomListBean bean = (BigRoomListBean) item;
                // getUserIdString must parse as an int, or parseInt throws NumberFormatException
                // inside the click handler.
                if (Integer.parseInt(mContext.getUserIdString()) == bean.t_user_id) {
                    // Own room: opens BigHouseActivity with from_type 1 and the parsed id, the
                    // same way the actor grid opens its own room.
                    Intent intent = new Intent(mContext, BigHouseActivity.class);
                    intent.putExtra("from_type", 1);
                    intent.putExtra("actor_id", Integer.parseInt(mContext.getUserIdString()));
                    mContext.startActivity(intent);
                } else {
                    intoLive(bean);
                }
            }
        });
        // Local to this method; the two refresh listeners below hold the only references to it.
        PageRequester<BigRoomListBean> requesterBigRoom = new PageRequester<BigRoomListBean>() {
            @Override
            public void onData(List<BigRoomListBean> list, boolean isRefresh) {
                // A page can arrive after the activity or this page's views have gone, so the
                // result is dropped rather than touching views that are torn down.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
                    return;
                }
                // The count is checked after setData, so a load-more that adds nothing to a
                // non-empty list keeps the room grid.
                absRecycleAdapter.setData(list, isRefresh);
                // no followed rooms: show the actor list instead
                if (absRecycleAdapter.getItemCount() == 0) {
                    setActorRv();
                } else {
                    setContentRv();
                }
            }
        };
        // Request filters are label id 0 and live_type 1, the same live_type that
        // LiveGroupFragment passes to the follow tab as an argument.
        requesterBigRoom.setUrl("https://server.example/app/getBigRoomList.html");
        requesterBigRoom.addParam("t_label_id", 0);
        requesterBigRoom.addParam("live_type", 1);
        requesterBigRoom.setLoadingListener(new PageLoadingListener(refreshLayout));
        // Created here but only attached by setContentRv once a page has data.
        layoutManager = new GridLayoutManager(mContext, 2);
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requesterBigRoom));
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requesterBigRoom));
        // autoRefresh fires the refresh listener, so the first page loads without a pull gesture;
        // the views are bound by now because onCreateView runs before onActivityCreated.
        refreshLayout.autoRefresh();
    }

    /**
     * Opens another user's room as a viewer, passing the host id, room id and chat room id from
     * the row.
     */
    private void intoLive(BigRoomListBean bean) {
        Intent intent = new Intent(mContext, BigHouseUserActivity.class);
        intent.putExtra("actor_id", bean.t_user_id);
        intent.putExtra("room_id", bean.t_room_id);
        intent.putExtra("chat_room_id", bean.t_chat_room_id);
        mContext.startActivity(intent);
    }

    /**
     * Switches only if the room grid isn't already showing, so later pages don't reset the layout
     * manager and adapter, which would also reset scrolling.
     */
    private void setContentRv() {
        if (videoRv.getAdapter() != absRecycleAdapter) {
            // The divider exists only after setActorRv has run; removing it keeps the room grid
            // undivided.
            if (recycleGridDivider != null) {
                videoRv.removeItemDecoration(recycleGridDivider);
            }
            // Load-more is re-enabled here because setActorRv turns it off.
            refreshLayout.setEnableLoadMore(true);
            videoRv.setLayoutManager(layoutManager);
            videoRv.setAdapter(absRecycleAdapter);
        }
    }

    /**
     * Builds the actor grid on first use; on every call it then makes that grid the visible list
     * and reloads the first actor page.
     */
    private void setActorRv() {
        if (listTypeAdapter == null) {
            // Both arrays are indexed by t_state, so t_state must be 0, 1 or 2; stateIcons[i] and
            // stateTexts[i] belong together.
            final int[] stateIcons = new int[]{R.drawable.shape_free_indicator, R.drawable.shape_busy_indicator, R.drawable.shape_offline_indicator};
            final int[] stateTexts = new int[]{R.string.free, R.string.busy, R.string.rest};
            HeaderRecyclerAdapter.ItemAdapterBase itemAdapter = new HeaderRecyclerAdapter.ItemAdapterBase(R.layout.item_girl_recycler_grid_layout) {
                @Override
                public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    return new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType)) {
                        @Override
                        public void bindData(RecycleViewHolder holder, Object item) {
                            final GirlListBean bean = (GirlListBean) item;
                            ((TextView) holder.getView(R.id.name_tv)).setText(bean.t_nickName);
                            TextView statusLabel = (TextView) holder.getView(R.id.status_tv);
                            // A big_room_status of 1 overrides t_state and shows the free dot with
                            // the same text the room grid uses for a live room.
                            if (bean.big_room_status == 1) {
                                statusLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_free_indicator, 0, 0, 0);
                                statusLabel.setText("直播");
                            } else {
                                statusLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(stateIcons[bean.t_state], 0, 0, 0);
                                statusLabel.setText(stateTexts[bean.t_state]);
                            }
                            // age_tv is selected only for t_sex 1, so its look can follow sex
                            // through the selected state.
                            holder.getView(R.id.age_tv).setSelected(bean.t_sex == 1);
                            holder.getView(R.id.age_tv).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.age_tv)).setText(String.valueOf(bean.t_age));
                            // Hidden first so a recycled row without labels doesn't keep the
                            // previous row's label.
                            holder.getView(R.id.job_tv).setVisibility(View.GONE);
                            // Only the first comma-separated label is shown; for example labels
                            // "a,b" shows "a".
                            if (!TextUtils.isEmpty(bean.labels)) {
                                holder.getView(R.id.job_tv).setVisibility(View.VISIBLE);
                                ((TextView) holder.getView(R.id.job_tv)).setText(bean.labels.split(",")[0]);
                            }
                            String img = bean.t_cover_img;
                            if (!TextUtils.isEmpty(img))
                                ImageLoader.loadImage(mContext, img, (ImageView) holder.getView(R.id.head_iv));
                            ((TextView) holder.getView(R.id.price_tv)).setText(String.format("%s%s", ((int) bean.t_video_gold), getString(R.string.price)));
                            holder.getView(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A live actor opens a room only when both ids are positive,
                                    // and otherwise the click does nothing; an actor who isn't
                                    // live opens the profile.
                                    if (bean.big_room_status == 1) {
                                        if (bean.t_id > 0 && bean.t_room_id > 0) {
                                            // Own room opens as host with from_type 1; another
                                            // user's room opens as viewer with from_type 0.
                                            if (Integer.parseInt(mContext.getUserIdString()) == bean.t_id) {
                                                Intent intent = new Intent(mContext, BigHouseActivity.class);
                                                intent.putExtra("from_type", 1);
                                                intent.putExtra("actor_id", Integer.parseInt(mContext.getUserIdString()));
                                                mContext.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(mContext, BigHouseUserActivity.class);
                                                intent.putExtra("from_type", 0);
                                                intent.putExtra("actor_id", bean.t_id);
                                                intent.putExtra("room_id", bean.t_room_id);
                                                intent.putExtra("chat_room_id", bean.t_chat_room_id);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    } else {
                                        PersonInfoActivity.start(mContext, bean.t_id);
                                    }
                                }
                            });
                            // info_ll always opens the profile, whatever big_room_status is.
                            holder.getView(R.id.info_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PersonInfoActivity.start(mContext, bean.t_id);
                                }
                            });
                        }
                    };
                }
            };
            itemAdapter.setEnabled(true);
            // The first adapter is the header row using item_live_follow_head with no data
            // binding; the actor items follow it.
            listTypeAdapter = new HeaderRecyclerAdapter(new HeaderRecyclerAdapter.ItemAdapterBase(R.layout.item_live_follow_head) {
                @Override
                public RecycleViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    return new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType));
                }
            }, itemAdapter);
            // Sends no extra params; each page goes straight to itemAdapter.
            requesterActor = new PageRequester<GirlListBean>() {
                @Override
                public void onData(List<GirlListBean> list, boolean isRefresh) {
                    itemAdapter.setData(list, isRefresh);
                }
            };
            requesterActor.setUrl("https://server.example/app/getVideoHomePageList.html");
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // the header takes the full row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 2 spans, position 0 fills a whole row and actors from position 1 sit
                    // two per row: 1 and 2, then 3 and 4, and so on.
                    return position == 0 ? 2 : 1;
                }
            });
            // Divider spacing is 6 dp converted to pixels for the device density.
            recycleGridDivider = new RecycleGridDivider(DensityUtil.dp2px(mContext, 6.0F));
        }
        // Removing before adding keeps a single divider even if it was already attached.
        if (videoRv.getAdapter() != listTypeAdapter) {
            videoRv.removeItemDecoration(recycleGridDivider);
            videoRv.addItemDecoration(recycleGridDivider);
            videoRv.setLayoutManager(gridLayoutManager);
            videoRv.setAdapter(listTypeAdapter);
            // The actor list isn't paged by load-more; only the room list uses it.
            refreshLayout.setEnableLoadMore(false);
        }
        // Runs on every call, including each empty room page, so the actor list reloads whenever
        // the room list comes back empty.
        requesterActor.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment inflates the layout named by initLayout; binding right after fills videoRv
        // and refreshLayout before onActivityCreated uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; the view check in the room onData covers pages that
        // arrive after this.
        unbinder.unbind();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_live_follow;
    }
}
