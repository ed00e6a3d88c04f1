/*
 * Shows live rooms for one live_type in a two-column grid with pull to refresh and load more. An
 * anonymous RecycleAdapter draws each BigRoomListBean, and a click opens either the host screen or
 * the viewer screen. A PageRequester fetches getBigRoomList with the tab's live_type.
 * RefreshLoadListener maps the refresh and load-more gestures to it, and PageLoadingListener
 * reports loading back to the layout. The adapter is built first because onData writes into it.
 * autoRefresh runs last, after every listener is attached, so the first load reaches them all.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.BigHouseActivity;
import com.dornelio.chat.activity.BigHouseUserActivity;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.BigRoomListBean;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.view.recycle.OnItemClickListener;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Live rooms of the live_type its tab passes (2 推荐, 3 开课), in SearchLiveFragment's grid.
 */
public class LiveFragment extends BaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_live_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One item layout for BigRoomListBean items. convert casts each item and fills its views.
        final RecycleAdapter adapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_big_house_recycler_layout, BigRoomListBean.class)) {
            @Override
            public void convert(RecycleViewHolder holder, Object item) {
                BigRoomListBean bean = (BigRoomListBean) item;
                ((TextView) holder.getView(R.id.nick_tv)).setText(bean.t_nickName);
                ((TextView) holder.getView(R.id.title_tv)).setText(bean.t_room_title);
                ((TextView) holder.getView(R.id.label_tv)).setText(bean.t_label_name);
                ((TextView) holder.getView(R.id.number_tv)).setText(String.format("%s人", bean.viewerCount));
                ((TextView) holder.getView(R.id.status_tv)).setText(bean.t_is_debut == 0 ? "休息" : "直播");
                // The cover_iv badge is shown only for rooms with t_week_star 1.
                holder.getView(R.id.cover_iv).setVisibility(bean.t_week_star == 1 ? View.VISIBLE : View.GONE);
                // Example: t_room_gold 10 shows the lock icon, and 0 hides it.
                holder.getView(R.id.lock_iv).setVisibility(bean.t_room_gold > 0 ? View.VISIBLE : View.GONE);
                ImageLoader.loadImage(mContext, bean.t_cover_img, (ImageView) holder.getView(R.id.content_iv));
                ImageLoader.loadImage(mContext, bean.t_handImg, (ImageView) holder.getView(R.id.head_iv));
            }
        };
        // Own room: BigHouseActivity as host; any other room as a viewer.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                BigRoomListBean bean = (BigRoomListBean) item;
                Intent intent;
                // The comparison uses the user stored at click time, so it follows whoever is
                // signed in when the item is tapped.
                if (AppManager.getInstance().getUserInfo().t_id == bean.t_user_id) {
                    intent = new Intent(mContext, BigHouseActivity.class);
                    // The host screen gets only from_type and the actor id. Room ids go only to
                    // the viewer screen.
                    intent.putExtra("from_type", 1);
                    intent.putExtra("actor_id", bean.t_user_id);
                } else {
                    intent = new Intent(mContext, BigHouseUserActivity.class);
                    intent.putExtra("actor_id", bean.t_user_id);
                    intent.putExtra("room_id", bean.t_room_id);
                    intent.putExtra("chat_room_id", bean.t_chat_room_id);
                }
                mContext.startActivity(intent);
            }
        });

        PageRequester<BigRoomListBean> requester = new PageRequester<BigRoomListBean>() {
            @Override
            public void onData(List<BigRoomListBean> list, boolean isRefresh) {
                // Results that arrive after the activity has gone are dropped rather than bound to
                // views.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // isRefresh comes from the requester and is passed straight through, so the
                // adapter decides between replacing and appending.
                adapter.setData(list, isRefresh);
            }
        };
        requester.setUrl("https://app.videochat.example/app/getBigRoomList.html");
        // The tab must supply arguments. A missing live_type key reads as 0.
        requester.addParam("live_type", getArguments().getInt("live_type"));
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        RefreshLoadListener listener = new RefreshLoadListener(requester);
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.setOnLoadMoreListener(listener);
        // The requester reports its loading state back to the layout that started it.
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        RecyclerView recyclerView = findViewById(R.id.content_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        // Starts the first page request through the refresh listener set above.
        refreshLayout.autoRefresh();
    }
}
