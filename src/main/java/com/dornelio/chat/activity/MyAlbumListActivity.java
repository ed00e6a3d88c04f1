/*
 * Lists the current user's album items, photos and videos, with pull-to-refresh and paging driven
 * by a PageRequester. onContentAdded builds everything: an upload button behind a storage
 * permission request, an adapter whose rows show lock, audit and pinned state and offer delete and
 * pin actions, a click handler that opens videos in VideoPagerActivity and photos in
 * PhotoActivity, and the requester whose onData fills the adapter. Delete and pin call the server
 * and then edit the adapter's list in place; onResume reloads from page 1 each time the screen
 * comes back.
 */
package com.dornelio.chat.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import okhttp3.Request;
import okhttp3.Call;

import com.dornelio.chat.R;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.VideoBean;
import com.dornelio.chat.helper.ImageLoader;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.DensityUtil;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.util.ToastUtil;
import com.dornelio.chat.util.permission.PermissionActivity;
import com.dornelio.chat.view.recycle.OnItemClickListener;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.network.http.client.HttpClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的相册
 */
public class MyAlbumListActivity extends BaseActivity {


    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Created in onContentAdded; onResume and the item click handler read it, so it must exist
     * before either runs.
     */
    PageRequester<VideoBean> pageRequester;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_user_album_list_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(getString(R.string.album));
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.upload_add_course, 0);
        mRightTv.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams)mRightTv.getLayoutParams()).rightMargin = DensityUtil.dp2px(getApplicationContext(), 15.0F);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens UploadActivity only when both storage permissions are granted; a refusal
                // shows a toast and stays on this screen.
                PermissionActivity.requestPermission(MyAlbumListActivity.this, new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean granted) {
                        if(granted) {
                            Intent intent  = new Intent(getApplicationContext(), UploadActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("未获取到存储空间权限");
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        mContentRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(layoutManager);
        // The item layout and VideoBean type go into the adapter's ItemConfig; convert casts each
        // item back to VideoBean.
        final RecycleAdapter adapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_user_album_list_recycler_layout, VideoBean.class)) {
            @Override
            public void convert(RecycleViewHolder holder, final Object object) {
                final VideoBean videoBean = (VideoBean) object;
                // Items with t_money above 0 show the lock icon and cover overlay; 0 or less hides
                // both.
                holder.getView(R.id.lock_iv).setVisibility(videoBean.t_money > 0 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.cover_v).setVisibility(videoBean.t_money > 0 ? View.VISIBLE : View.GONE);
                TextView descriptionTv = (TextView) holder.getView(R.id.description_tv);
                descriptionTv.setText(String.format("描述: %s", TextUtils.isEmpty(videoBean.t_content) ? "" : videoBean.t_content));
                TextView titleTv = (TextView) holder.getView(R.id.title_tv);
                titleTv.setText(String.format("标题: %s", TextUtils.isEmpty(videoBean.t_title) ? "" : videoBean.t_title));
                // A t_file_type of 0 is shown as a still, with no play icon and the thumbnail from
                // t_addres_url; any other value shows the play icon and loads t_video_img.
                holder.getView(R.id.play_iv).setVisibility(videoBean.t_file_type == 0 ? View.GONE : View.VISIBLE);
                ImageView imageIv = (ImageView) holder.getView(R.id.image_iv);
                ImageLoader.loadImage(mContext, videoBean.t_file_type == 0 ? videoBean.t_addres_url : videoBean.t_video_img, imageIv);
                // The status label appears only when t_auditing_type is 0.
                holder.getView(R.id.status_tv).setVisibility(videoBean.t_auditing_type == 0 ? View.VISIBLE : View.GONE);
                // Reset to GONE first because holders are reused; the pin button is then shown
                // only for items with t_auditing_type 1 that are not already pinned (t_is_first
                // not 1).
                holder.getView(R.id.top_btn).setVisibility(View.GONE);
                if(videoBean.t_auditing_type == 1 && videoBean.t_is_first != 1) {
                    holder.getView(R.id.top_btn).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.share_btn).setVisibility(View.GONE);
                // The pinned marker follows t_is_first, so after setFirstAlbum flips the flags and
                // redraws, only the chosen row among loaded items shows it.
                holder.getView(R.id.top_sign_tv).setVisibility(videoBean.t_is_first == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setViewHolder(final RecycleViewHolder holder) {
                // Listeners are attached once per holder, so the item is looked up through
                // holder.getDataPosition() at click time rather than captured when a row is bound.
                holder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete asks for confirmation first; the negative button just closes the
                        // dialog.
                        new AlertDialog.Builder(mContext).setMessage("确定删除吗？").setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        VideoBean videoBean = (VideoBean) getData().get(holder.getDataPosition());
                                        deletePhoto(videoBean);
                                    }
                                }).create().show();
                    }
                });
                holder.getView(R.id.top_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoBean videoBean = (VideoBean) getData().get(holder.getDataPosition());
                        setFirstAlbum(videoBean);
                    }
                });
            }

            // Asks the server to make this item the first in the album. On status 1 it marks the
            // item pinned, clears the flag on every other loaded item and moves it to the top;
            // example: [A, B pinned, C] with C chosen becomes [C, A, B] with only C pinned.
            // Another status shows the server's message, and a null response shows a failure
            // toast.
            private void setFirstAlbum(final VideoBean videoBean) {
                Map params = new HashMap<>();
                params.put("userId", AppManager.getInstance().getUserInfo().t_id);
                params.put("albumId", videoBean.t_id);
                HttpClient.newRequest().url("https://app.sample.example/app/setFirstAlbum.html").addParam("param", JsonUtil.toJson(params)).build().execute(new ResponseCallback<BaseResponse<Void>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        mContext.showLoadingDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        // Skips dismissing the dialog once the activity is finishing.
                        if(mContext.isFinishing()) return;
                        mContext.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse<Void> response, int id) {

                        if(mContext.isFinishing()) return;
                        if(response != null) {
                            if(response.m_istatus == 1) {
                                // The list is edited only after the server confirms, so a failed
                                // call leaves order and flags unchanged.
                                videoBean.t_is_first = 1;
                                for (VideoBean item : (List<VideoBean>) getData()) {
                                    if(item != videoBean && item.t_is_first == 1) {
                                        item.t_is_first = 0;
                                    }
                                }
                                // Removing and then inserting at index 0 moves the item to the top
                                // instead of adding a second copy.
                                getData().remove(videoBean);
                                getData().add(0, videoBean);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(response.m_strMessage);
                            }
                        } else {
                            ToastUtil.showToast("设置失败");
                        }
                    }
                });
            }


            // Deletes the item on the server by its id, sent as a string, and on status 1 removes
            // it from the adapter's list and redraws; another status shows the server's message.
            // The loading dialog is shown before the request and dismissed after it.
            private void deletePhoto(final VideoBean videoBean) {
                Map params = new HashMap<>();
                params.put("userId", AppManager.getInstance().getUserInfo().t_id);
                params.put("photoId", String.valueOf(videoBean.t_id));
                HttpClient.newRequest()
                        .url("https://app.sample.example/app/delMyPhoto.html")
                        .addParam("param", JsonUtil.toJson(params))
                        .build().execute(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        if(isFinishing()) return;
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if(isFinishing()) return;
                        if(response != null) {
                            if(response.m_istatus == 1) {
                                getData().remove(videoBean);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(response.m_strMessage);
                            }
                        }
                    }
                });
            }
        };
        // Video items (t_file_type 1) open VideoPagerActivity with the requester's current page
        // and URL, the adapter's whole list and the clicked position; any other type opens
        // PhotoActivity with t_addres_url under "image_url".
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                VideoBean bean = (VideoBean) object;
                if(bean.t_file_type == 1) {//视频
                    VideoPagerActivity.VideoPagerArgs args = new VideoPagerActivity.VideoPagerArgs();
                    args.page = pageRequester.getPage();
                    args.position = position;
                    args.api = pageRequester.getUrl();
                    args.list = adapter.getData();
                    args.userId = AppManager.getInstance().getUserInfo().t_id;
                    VideoPagerActivity.start(mContext, args);
                } else {//图片
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    intent.putExtra("image_url", bean.t_addres_url);
                    mContext.startActivity(intent);
                }
            }
        });
        mContentRv.setAdapter(adapter);
        // The requester keeps the paging state; onData receives each page together with whether it
        // came from a refresh.
        pageRequester = new PageRequester<VideoBean>() {

            @Override
            public void onData(List<VideoBean> list, boolean isRefresh) {
                if(isFinishing()) return;
                // Each item's t_handImg is overwritten with the current user's avatar before it
                // reaches the adapter, so every row carries that avatar.
                for (VideoBean bean : list) {
                    bean.t_handImg = AppManager.getInstance().getUserInfo().t_handImg;
                }
                // isRefresh is passed on so the adapter can tell a fresh first page from an
                // appended one.
                adapter.setData(list, isRefresh);
            }
        };
        pageRequester.setUrl("https://app.sample.example/app/getMyAnnualAlbum.html");
        pageRequester.setLoadingListener(new PageLoadingListener(mRefreshLayout));
        // The same listener type is registered twice, as the OnRefreshListener and the
        // OnLoadMoreListener.
        mRefreshLayout.setOnRefreshListener(new RefreshLoadListener(pageRequester));
        mRefreshLayout.setOnLoadMoreListener(new RefreshLoadListener(pageRequester));
    }

    /**
     * Reloads from page 1 on every resume, including the first; onContentAdded makes no request of
     * its own, so this call is what fills the list initially and refreshes it after returning from
     * upload or viewing screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageRequester.refresh();
    }
}
