/*
 * Shows a paged two-column staggered grid of videos, filtered by label ids from the host intent
 * and a query type from the fragment arguments. A PageRequester fetches pages from the video list
 * endpoint, the refresh layout's pull and load-more gestures drive it, and each page is handed to
 * the adapter. Tapping an item opens VideoPagerActivity with the loaded list, the tapped position
 * and the request parameters, so the pager can keep using the same query. The first grid position
 * uses its own item layout.
 */
package com.dornelio.chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.VideoPagerActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.view.recycle.OnItemClickListener;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class FunctionVideoFragment extends BaseFragment {

    private PageRequester<VideoBean> requester;
    private RecycleAdapter mAdapter;
    private int type;
    private int t_label_category_id;
    private int t_label_id;
    @Override
    protected int initLayout() {
        return R.layout.fragment_video;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView view = findViewById(R.id.video_rv);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);

        // Without arguments, type stays 0.
        if (null != getArguments()) {
            type = getArguments().getInt("type");
        }
        // When an extra is absent, the field's current value, 0 at this point, is kept.
        t_label_id = getActivity().getIntent().getIntExtra("t_label_id",t_label_id);
        t_label_category_id = getActivity().getIntent().getIntExtra("t_label_category_id",t_label_category_id);
        requester = new PageRequester<VideoBean>() {
            @Override
            public void onData(List<VideoBean> list, boolean isRefresh) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mAdapter.setData(list, isRefresh);
            }
        };
        requester.setUrl("https://api.example/app/getVideoList.html");
        requester.addParam("t_label_category_id",t_label_category_id);
        requester.addParam("t_label_id",t_label_id);
        requester.addParam("queryType", type);
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.autoRefresh();

        mAdapter = new RecycleAdapter(
                new RecycleAdapter.ItemConfig(R.layout.item_home_video_first, VideoBean.class),
                new RecycleAdapter.ItemConfig(R.layout.item_home_video_recycler_layout, VideoBean.class)
        ) {
            @Override
            public void convert(RecycleViewHolder holder, Object o) {
                VideoBean bean = (VideoBean) o;
                ((TextView) holder.getView(R.id.title_tv)).setText(bean.t_title);
                ((TextView) holder.getView(R.id.label_tv)).setText(bean.t_label_name);
                holder.getView(R.id.label_tv).setVisibility(TextUtils.isEmpty(bean.t_label_name) ? View.GONE : View.VISIBLE);
                ((TextView) holder.getView(R.id.nick_tv)).setText(("ID: " + (bean.t_user_id + 10000)));

                com.bumptech.glide.Glide.with(mContext).load(bean.t_video_img)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).into((ImageView) holder.getView(R.id.content_iv));
                com.bumptech.glide.Glide.with(mContext).load(bean.t_handImg)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).into((ImageView) holder.getView(R.id.head_iv));

                // Holders are reused, so the lock and price are hidden first. Otherwise a row
                // could keep the lock from an earlier item.
                holder.getView(R.id.lock_fl).setVisibility(View.GONE);
                holder.getView(R.id.gold_tv).setVisibility(View.GONE);

                // A private video not yet seen shows the lock and t_money followed by the gold
                // string. For example, 20 shows as "20" with that text appended.
                if (bean.t_is_private == 1 && bean.is_see == 0) {
                    holder.getView(R.id.lock_fl).setVisibility(View.VISIBLE);
                    String gold = bean.t_money + mContext.getResources().getString(R.string.gold);
                    ((TextView) holder.getView(R.id.gold_tv)).setText(gold);
                    holder.getView(R.id.gold_tv).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getItemViewType(int pos) {
                // The layout id serves as the view type, matching the ItemConfig entries, so only
                // position 0 uses the first-item layout.
                return pos == 0 ? R.layout.item_home_video_first : R.layout.item_home_video_recycler_layout;
            }

        };

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {
                VideoPagerActivity.VideoPagerArgs args = new VideoPagerActivity.VideoPagerArgs();
                args.position = position;
                args.params = requester.getParams();
                args.list = mAdapter.getData();
                // The label ids and type are put again so the pager repeats the same filtered
                // query.
                args.params.put("t_label_category_id",t_label_category_id);
                args.params.put("t_label_id",t_label_id);
                args.params.put("queryType",type);
                VideoPagerActivity.start(getActivity(), args);
            }
        });

        // Two columns, scrolling vertically.
        view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        view.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list each time the fragment resumes, so returning from the pager reloads
        // it.
        if (requester != null)
            requester.refresh();
    }

}
