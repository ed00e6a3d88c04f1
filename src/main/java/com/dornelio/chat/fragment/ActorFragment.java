/*
 * Shows a two-column grid of hosts filtered by a label category and a label taken from the host
 * activity's intent, loaded page by page with queryType 10. setContentRv wires one RecycleAdapter
 * for GirlListBean rows to a PageRequester whose onData pushes each page into that adapter, with
 * pull-to-refresh and load-more both driving the same requester. Each cell shows live or online
 * status, age, first label, cover and video price, and taps lead either into a live room or to the
 * host's profile.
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
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.GirlListBean;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.util.DensityUtil;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleGridDivider;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 主播标签 用户tab
 */

public class ActorFragment extends BaseFragment {

    /**
     * Both ids default to 0 and are replaced by intent extras of the same names when present; they
     * are read once and added as request parameters.
     */
    private int t_label_category_id;
    private int t_label_id;


    @Override
    protected int initLayout() {
        return R.layout.fragment_function;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The extras must be read before setContentRv, because the requester copies these ids into
        // its parameters when it is built.
        t_label_category_id = getActivity().getIntent().getIntExtra("t_label_category_id", t_label_category_id);
        t_label_id = getActivity().getIntent().getIntExtra("t_label_id", t_label_id);

        setContentRv();
    }

    private void setContentRv() {
        SmartRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
        RecyclerView contentRv = getView().findViewById(R.id.content_rv);

        // Indexed by t_state, so iconRes and textRes must stay in the same order for a state to
        // get a matching icon and label.
        final int[] iconRes = {R.drawable.shape_free_indicator, R.drawable.shape_busy_indicator, R.drawable.shape_offline_indicator};

        RecycleAdapter.ItemConfig[] itemConfigs = new RecycleAdapter.ItemConfig[]{
                new RecycleAdapter.ItemConfig(R.layout.item_girl_recycler_grid_layout, GirlListBean.class),
        };

        final int[] textRes = {R.string.free, R.string.busy, R.string.rest};

        RecycleAdapter adapter = new RecycleAdapter(itemConfigs) {
            @Override
            public void convert(RecycleViewHolder holder, Object data) {
                final GirlListBean bean = (GirlListBean) data;
                ((TextView) holder.getView(R.id.name_tv)).setText(bean.t_nickName);
                TextView statusTv = (TextView) holder.getView(R.id.status_tv);
                // A live room (big_room_status 1) overrides t_state: the free indicator is reused
                // with the live label.
                if (bean.big_room_status == 1) {
                    statusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_free_indicator, 0, 0, 0);
                    statusTv.setText("直播");
                } else {
                    statusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes[bean.t_state], 0, 0, 0);
                    statusTv.setText(textRes[bean.t_state]);
                }

                // Selected state follows t_sex == 1; any other value, including 0, clears it,
                // which matters because holders are reused between rows.
                holder.getView(R.id.age_tv).setSelected(bean.t_sex == 1);

                if (bean.t_age > 0) {
                    holder.getView(R.id.age_tv).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.age_tv)).setText(String.valueOf(bean.t_age));
                } else
                    holder.getView(R.id.age_tv).setVisibility(View.GONE);

                // The job badge is hidden first so a reused holder does not keep the previous
                // row's label; only the first comma-separated entry is shown, e.g. "a,b" shows
                // "a".
                holder.getView(R.id.job_tv).setVisibility(View.GONE);

                if (!TextUtils.isEmpty(bean.labels)) {
                    holder.getView(R.id.job_tv).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.job_tv)).setText(bean.labels.split(",")[0]);
                }

                // Image loading is skipped for a null or empty cover address.
                String icon = bean.t_cover_img;
                if (!TextUtils.isEmpty(icon))
                    ImageLoader.loadImage(mContext, icon, (ImageView) holder.getView(R.id.head_iv));

                ((TextView) holder.getView(R.id.price_tv)).setText(String.format("%s%s", (int) bean.t_video_gold, getString(R.string.price)));

                // Tapping the card enters a live room only when big_room_status is 1 and both the
                // host id and room id are positive; any other live row does nothing, and non-live
                // rows open the profile.
                holder.getView(R.id.content_ll).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (bean.big_room_status == 1) {
                            if (bean.t_id > 0 && bean.t_room_id > 0) {
                                // The current user's id string is parsed and compared with the
                                // host: the owner opens the host-side room with from_type 1 and
                                // its own id, anyone else the viewer room with the room and chat
                                // room ids.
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
                        } else
                            PersonInfoActivity.start(mContext, bean.t_id);
                    }
                });

                // The info area always opens the profile, even for a host who is live.
                holder.getView(R.id.info_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonInfoActivity.start(mContext, bean.t_id);
                    }
                });
            }
        };
        // Each page and its isRefresh flag are forwarded unchanged to the adapter.
        PageRequester<GirlListBean> requester = new PageRequester<GirlListBean>() {
            @Override
            public void onData(List<GirlListBean> list, boolean isRefresh) {
                adapter.setData(list, isRefresh);
            }
        };
        requester.setUrl("https://api.service.example/app/getHomePageList.html");
        requester.addParam("queryType", 10);
        requester.addParam("t_label_category_id", t_label_category_id);
        requester.addParam("t_label_id", t_label_id);
        // Separate listener instances wrap the same requester, so pull-down and load-more page
        // through one list with the same parameters.
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        // Items sit in a two-column grid spaced by a 6dp divider, converted to pixels for the
        // screen density.
        contentRv.setNestedScrollingEnabled(false);
        contentRv.addItemDecoration(new RecycleGridDivider(DensityUtil.dp2px(getActivity(), 6.0F)));
        contentRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        contentRv.setAdapter(adapter);
        // The first page is requested only after the adapter and loading listener are attached, so
        // onData always has somewhere to put the data.
        requester.refresh();
    }
}
