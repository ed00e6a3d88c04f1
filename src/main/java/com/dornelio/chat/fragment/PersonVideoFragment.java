/*
 * Shows one user's album items as a three-column image grid and opens a video pager at the tapped
 * item. Everything is wired in onActivityCreated, after ButterKnife has bound the views in
 * onCreateView. The fileType argument and the actor_id intent extra become request params, and
 * each page the requester returns goes into the adapter. Pull-to-refresh is switched off, so after
 * the first request only load-more asks for further pages. openVideoPager gives the pager the
 * loaded list, the requester's current page and the same params, so the pager can keep paging from
 * where the grid stopped.
 */
package com.dornelio.chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.VideoPagerActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.OnItemClickListener;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class PersonVideoFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Read from the fragment arguments; sent both as a request param and as a pager param.
     */
    int fileType;
    /**
     * Stays 0 unless the host intent carries actor_id, because the field is its own default in
     * getIntExtra.
     */
    int mActorId;
    /**
     * Created in onActivityCreated, and openVideoPager reads its page, so it is only usable after
     * that method has run.
     */
    PageRequester<VideoBean> requester;
    RecycleAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.fragment_actor_video_picture;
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
        // getArguments() is used without a null check, so the fragment needs an arguments bundle;
        // a missing fileType key gives 0.
        fileType = getArguments().getInt("fileType");
        mActorId = getActivity().getIntent().getIntExtra("actor_id", mActorId);
        requester = new PageRequester<VideoBean>() {
            @Override
            public void onData(List<VideoBean> data, boolean isRefresh) {
                // Every page is handed to the adapter, and isRefresh comes from the requester.
                adapter.setData(data, isRefresh);
            }
        };
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        requester.setUrl("https://app.videochat.example/app/getAlbumList.html");
        // These two params must match the ones openVideoPager puts into the pager args, or the pager
        // pages a different list.
        requester.addParam("fileType", fileType);
        requester.addParam("coverUserId", mActorId);
        // Only load-more stays enabled; the first page comes from the explicit requester.refresh()
        // at the end of this method.
        refreshLayout.setEnableRefresh(false);
        // The same requester gets two handlers, one for each listener setter.
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        contentRv.setLayoutManager(layoutManager);
        adapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_actor_video_album, VideoBean.class)) {
            @Override
            public void convert(RecycleViewHolder viewHolder, Object item) {
                VideoBean videoBean = (VideoBean) item;
                viewHolder.getView(R.id.lock_iv).setVisibility(videoBean.isLock() ? View.VISIBLE : View.GONE);
                // Type 0 items use their own URL as the thumbnail; any other type uses the
                // separate video cover image.
                String imageUrl = videoBean.t_file_type == 0 ? videoBean.t_addres_url : videoBean.t_video_img;
                // The top sign shows only when t_is_first is 1.
                viewHolder.getView(R.id.top_sign_tv).setVisibility(videoBean.t_is_first == 1 ? View.VISIBLE : View.GONE);
                Glide.with(getActivity()).load(imageUrl).transform(new CenterCrop()).into((ImageView) viewHolder.getView(R.id.content_iv));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, int position) {
                // Passes the whole loaded list and the position, not just the clicked item, so the
                // pager can swipe through neighbours.
                openVideoPager(adapter.getData(), position);
            }
        });
        contentRv.setAdapter(adapter);
        // Makes the first request; with refresh disabled on the layout, this is the only refresh.
        requester.refresh();
    }

    /**
     * Builds pager args from the grid's current state and starts VideoPagerActivity.
     */
    private void openVideoPager(List<VideoBean> beans,int position) {
        VideoPagerActivity.VideoPagerArgs args = new VideoPagerActivity.VideoPagerArgs("https://app.videochat.example/app/getAlbumList.html");
        args.position = position;
        // The requester's current page lets the pager request the page after the ones already in
        // the list.
        args.page = requester.getPage();
        args.list = beans;
        args.params.put("fileType", fileType);
        args.params.put("coverUserId", mActorId);
        VideoPagerActivity.start(getActivity(), args);
    }
}
