/*
 * Lists big live rooms in a two-column grid as search results inside SearchDataActivity, filtered
 * by label ids from the host intent and by the query text the activity reports. onActivityCreated
 * builds the adapter, the paged requester and the refresh wiring, then registers a search callback
 * on the activity. No request is made until that callback fires and calls autoRefresh on the
 * refresh layout. A tap opens the user's own room in BigHouseActivity or someone else's in
 * BigHouseUserActivity. The host must be a SearchDataActivity, because it is cast to that type
 * without a check.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.BigHouseActivity;
import com.dornelio.chat.activity.BigHouseUserActivity;
import com.dornelio.chat.activity.SearchDataActivity;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.BigRoomListBean;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.glide.RoundedCornersTransform;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.OnItemClickListener;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class SearchLiveFragment extends BaseFragment{
    /**
     * Both label ids stay 0 unless the host intent carries them, since each field is its own
     * getIntExtra default.
     */
    private int t_label_id;
    private int t_label_category_id;

    @Override
    protected int initLayout() {
        return R.layout.fragment_live_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            t_label_id = getActivity().getIntent().getIntExtra("t_label_id", t_label_id);
            t_label_category_id = getActivity().getIntent().getIntExtra("t_label_category_id", t_label_category_id);
        }
        // Final so the click listener and the requester's onData can reach it.
        final RecycleAdapter adapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_big_house_recycler_layout, BigRoomListBean.class)) {
            @Override
            public void convert(RecycleViewHolder viewHolder, Object item) {
                BigRoomListBean bigRoom = (BigRoomListBean) item;
                ((TextView) viewHolder.getView(R.id.nick_tv)).setText(bigRoom.t_nickName);
                ((ImageView)viewHolder.getView(R.id.content_iv)).setImageResource(0);
                ((ImageView)viewHolder.getView(R.id.cover_iv)).setVisibility(bigRoom.t_week_star == 1 ? View.VISIBLE : View.GONE);
                ((TextView)viewHolder.getView(R.id.title_tv)).setText(bigRoom.t_room_title);
                ((TextView)viewHolder.getView(R.id.title_tv)).setVisibility(TextUtils.isEmpty(bigRoom.t_room_title) ? View.GONE : View.VISIBLE);
                // The lock icon shows for rooms with a positive t_room_gold.
                viewHolder.getView(R.id.lock_iv).setVisibility(bigRoom.t_room_gold > 0 ? View.VISIBLE : View.GONE);
                // The cover is center-cropped and then rounded with radius 5, and a placeholder
                // shows while it loads.
                Glide.with(mContext).load(bigRoom.t_cover_img)
                        .placeholder(R.drawable.default_back_small)
                        .transform(new CenterCrop(), new RoundedCornersTransform(5))
                        .into((ImageView) viewHolder.getView(R.id.content_iv));
                // The avatar is cropped to a circle.
                Glide.with(mContext)
                        .load(bigRoom.t_handImg)
                        .placeholder(R.drawable.default_head)
                        .transform(new CircleCrop())
                        .into((ImageView) viewHolder.getView(R.id.head_iv));
                ((TextView) viewHolder.getView(R.id.number_tv)).setText(String.format("%s人", bigRoom.viewerCount));
                ((TextView) viewHolder.getView(R.id.status_tv)).setText(bigRoom.t_is_debut == 0 ? "休息" : "直播");
                // t_is_debut 0 picks the white dot; any other value picks the green one.
                int drawableId = bigRoom.t_is_debut == 0 ? R.drawable.circle_white_6 : R.drawable.circle_green_6;
                ((TextView) viewHolder.getView(R.id.status_tv)).setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
                ((TextView) viewHolder.getView(R.id.label_tv)).setText(bigRoom.t_label_name);
                // The label view is hidden when there is no label name.
                viewHolder.getView(R.id.label_tv).setVisibility(TextUtils.isEmpty(bigRoom.t_label_name) ? View.GONE : View.VISIBLE);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, int position) {
                BigRoomListBean bigRoom = (BigRoomListBean) data;
                // Compares the logged-in user's t_id with the room owner to choose between the
                // owner's and a viewer's room screen.
                if (AppManager.getInstance().getUserInfo().t_id == bigRoom.t_user_id) {
                    Intent intent = new Intent(mContext, BigHouseActivity.class);
                    intent.putExtra("from_type", 1); // 0,别人的直播间 1.自己的直播间
                    // parseInt throws if getUserIdString() is not numeric.
                    intent.putExtra("actor_id", Integer.parseInt(mContext.getUserIdString()));//当前登录用户id
                    mContext.startActivity(intent);
                } else {
                    // Other users' rooms open as a viewer.
                    intoLive(bigRoom);
                }
            }
        });

        final PageRequester<BigRoomListBean> requester = new PageRequester<BigRoomListBean>() {
            @Override
            public void onData(List<BigRoomListBean> data, boolean isRefresh) {
                // Drops results that arrive after the activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                adapter.setData(data, isRefresh);
                // The check runs after setData, so it sees the merged list; an empty result puts a
                // notice in the activity's info text.
                if (adapter.getData() == null || adapter.getData().size() == 0)
                    ((SearchDataActivity) getActivity()).getInfoTv().setText("暂无搜索结果");
            }
        };
        // Request params are live_type 2 plus the two label ids; queryString is added later, when
        // a search arrives.
        requester.setUrl("https://app.videochat.example/app/getBigRoomList.html");
        requester.addParam("live_type", 2);
        requester.addParam("t_label_id", t_label_id);
        requester.addParam("t_label_category_id", t_label_category_id);
        // These views are looked up directly because this fragment does not use ButterKnife.
        RecyclerView recyclerView = findViewById(R.id.content_rv);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        // The same requester gets two handlers, one for each listener setter.
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);

        ((SearchDataActivity) getActivity()).setSearchListener(new Callback<String>() {
            @Override
            public void onResult(String result) {
                ((SearchDataActivity) getActivity()).getInfoTv().setText(null);
                // Each search clears the notice, sets queryString on the shared requester, and
                // then autoRefresh fires the refresh listener registered above.
                requester.addParam("queryString", result);
                refreshLayout.autoRefresh();
            }
        });

    }

    /**
     * Opens a room as a viewer with the owner, room and chat room ids; unlike the own-room path,
     * it sets no from_type extra.
     */
    private void intoLive(BigRoomListBean bigRoomListBean) {
        Intent intent = new Intent(mContext, BigHouseUserActivity.class);
        intent.putExtra("actor_id", bigRoomListBean.t_user_id);
        intent.putExtra("room_id", bigRoomListBean.t_room_id);
        intent.putExtra("chat_room_id", bigRoomListBean.t_chat_room_id);
        mContext.startActivity(intent);
    }
}
