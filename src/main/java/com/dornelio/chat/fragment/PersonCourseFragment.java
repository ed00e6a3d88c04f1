/*
 * Shows a profile owner's paid courses as a paged list and lets the viewer buy one. Once the host
 * activity exists, onActivityCreated reads the actor id from the launching intent and builds a
 * PageRequester whose pages feed the RecycleAdapter. It wires the refresh layout to that requester
 * for load-more paging. Each row shows the cover, text fields and price, and its buttons either
 * open CoursePlayActivity or confirm and send a purchase request. A successful purchase sets the
 * row's bean to status 1 and redraws its buy views in place.
 */
package com.dornelio.chat.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import okhttp3.Request;
import okhttp3.Call;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.CoursePlayActivity;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.glide.RoundedCornersTransform;
import com.dornelio.chat.net.PageLoadingListener;
import com.dornelio.chat.net.PageRequester;
import com.dornelio.chat.net.RefreshLoadListener;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.util.ToastUtil;
import com.dornelio.chat.view.recycle.RecycleAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.network.http.client.HttpClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCourseFragment extends BaseFragment {
    /**
     * Assigned in onCreateView and released in onDestroyView, so the two bound views below are
     * only usable between those calls.
     */
    Unbinder unbinder;
    /**
     * Holds the paging state for the course list; both refresh-layout listeners and the final
     * refresh() call drive this one instance.
     */
    PageRequester<CourseBean> requester;
    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    RecycleAdapter adapter;
    int fileType;
    /**
     * Id of the profile owner; it goes into the list query, the play screen and the purchase
     * request as the cover-side user.
     */
    int mActorId;

    @Override
    protected int initLayout() {
        return R.layout.fragment_actor_video_picture;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here: a fragment created without an arguments bundle
        // fails with a NullPointerException on this line.
        fileType = getArguments().getInt("fileType");
        // The field itself is the default, so a missing "actor_id" extra leaves it at 0 on a fresh
        // instance.
        mActorId = getActivity().getIntent().getIntExtra("actor_id", mActorId);
        // The loaded pages go straight to the adapter. That is why the adapter must exist before
        // refresh() runs at the end.
        requester = new PageRequester<CourseBean>() {
            @Override
            public void onData(List<CourseBean> data, boolean isRefresh) {
                adapter.setData(data, isRefresh);
            }
        };
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        requester.setUrl("https://app.chatservice.example/app/getUserCurriculumList.html");
        // Label id and course type are fixed values; only coverUserId changes with the profile
        // shown.
        requester.addParam("t_label_id", 0);
        requester.addParam("curriculum_type", 1);
        requester.addParam("coverUserId", mActorId);
        // Pull-down refresh is switched off, so the user can only page further by loading more;
        // the first page comes from the refresh() call at the end.
        refreshLayout.setEnableRefresh(false);
        // The same listener type is registered with both setters, so one requester serves both
        // registrations.
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getActivity().getDrawable(R.drawable.divider5_gray));
        contentRv.addItemDecoration(itemDecoration);
        // Each row inflates item_course and is filled from a CourseBean in convert, while
        // setViewHolder attaches the row's two click listeners.
        adapter = new RecycleAdapter(new RecycleAdapter.ItemConfig(R.layout.item_course, CourseBean.class)) {
            @Override
            public void convert(RecycleViewHolder holder, Object o) {
                CourseBean bean = (CourseBean) o;
                // Center-crop runs before the rounded-corner transform, so the corners are cut on
                // the already cropped image.
                Glide.with(mContext)
                        .load(bean.t_curriculum_cover_img)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransform(3))
                        .into(((ImageView) holder.getView(R.id.content_iv)));
                ((TextView) holder.getView(R.id.title_tv)).setText(bean.t_curriculum_title);
                ((TextView) holder.getView(R.id.describe_tv)).setText(bean.t_curriculum_describe);
                ((TextView) holder.getView(R.id.label_tv)).setText(bean.t_label_name);
                ((TextView) holder.getView(R.id.price_tv)).setText(String.format("%s金币", bean.t_curriculum_gold));
                // The buy state is drawn in its own method because the purchase callback must
                // redraw it too, without rebinding the whole row.
                updateBuyStatus(holder, bean);
            }

            // Status 1 counts as bought: buy_tv gets the course_buyed end icon and the dark
            // background, and look_btn shows the watch-video text. Any other value, e.g. 0, gives
            // the course_buy icon, the red background and the free-preview text. buy_tv's own
            // label always comes from getStatusText().
            private void updateBuyStatus(RecycleViewHolder holder, CourseBean bean) {
                ((TextView) holder.getView(R.id.buy_tv)).setText(bean.getStatusText());
                if (bean.t_curriculum_status == 1) {
                    ((TextView) holder.getView(R.id.look_btn)).setText("观看视频");
                } else {
                    ((TextView) holder.getView(R.id.look_btn)).setText("免费试看");
                }
                int resId = bean.t_curriculum_status == 1 ? R.drawable.course_buyed : R.drawable.course_buy;
                ((TextView) holder.getView(R.id.buy_tv)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
                holder.getView(R.id.buy_tv).setBackgroundResource(bean.t_curriculum_status == 1 ? R.drawable.corner3_solid_black3e : R.drawable.corner3_solid_red);
            }

            @Override
            public void setViewHolder(RecycleViewHolder holder) {
                // The item is fetched from the adapter data at click time, through the holder's
                // current position, so the handler acts on whatever bean the holder shows at that
                // moment.
                holder.getView(R.id.look_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseBean item = (CourseBean) getData().get(holder.getPosition());
                        CoursePlayActivity.start(mContext, item, mActorId,4);
                    }
                });
                holder.getView(R.id.buy_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseBean item = (CourseBean) getData().get(holder.getPosition());
                        // Already-bought courses ignore the tap, so no second purchase dialog
                        // opens.
                        if (item.t_curriculum_status == 1) {
                            return;
                        }
                        // A null negative listener just closes the dialog; only the positive
                        // button sends the request.
                        new AlertDialog.Builder(mContext).setMessage(String.format("确定花费%s金币购买该课程吗？", item.t_curriculum_gold))
                                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The four fields are serialized into one JSON string and sent as
                                // the single "param" value; userId is the logged-in user and
                                // coverConsumeUserId is the profile owner.
                                Map<String, Object> param = new HashMap<>();
                                param.put("userId", AppManager.getInstance().getUserInfo().t_id);
                                param.put("coverConsumeUserId", mActorId);
                                param.put("sale_type", 4);
                                param.put("t_curriculum_id", item.t_curriculum_id);
                                HttpClient.newRequest().url("https://app.chatservice.example/app/userBuyCurriculum.html")
                                        .addParam("param", JsonUtil.toJson(param))
                                        .build()
                                        .execute(new ResponseCallback<BaseResponse>() {
                                            @Override
                                            public void onResponse(BaseResponse response, int id) {
                                                // The reply can arrive after the screen is gone;
                                                // returning here keeps toasts and view updates away
                                                // from a finishing activity.
                                                if (getActivity() == null || getActivity().isFinishing()) {
                                                    return;
                                                }
                                                // A null response produces no toast at all, while a
                                                // status other than 1 shows the server's message.
                                                if (response != null) {
                                                    if (response.m_istatus == 1) {
                                                        ToastUtil.showToast("购买成功");
                                                        // The bean is marked bought before the redraw, so
                                                        // the buy button's early return now blocks a repeat
                                                        // purchase of this item.
                                                        item.t_curriculum_status = 1;
                                                        updateBuyStatus(holder, item);
                                                    } else {
                                                        ToastUtil.showToast(response.m_strMessage);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onBefore(Request request, int id) {
                                                // The loading dialog is shown before the request and
                                                // dismissed in onAfter; both casts require the host
                                                // to be a BaseActivity, or a ClassCastException is
                                                // thrown.
                                                if (getActivity() != null && !getActivity().isFinishing())
                                                    ((BaseActivity) getActivity()).showLoadingDialog();
                                            }

                                            @Override
                                            public void onAfter(int id) {
                                                if (getActivity() != null && !getActivity().isFinishing())
                                                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // A network failure only shows a toast; the bean
                                                // keeps its old status, so the user can try again.
                                                ToastUtil.showToast("购买失败");
                                            }
                                        });
                            }
                        }).create().show();
                    }
                });
            }
        };
        contentRv.setAdapter(adapter);
        // This comes last because onData dereferences the adapter and the refresh layout
        // must already have its listeners.
        requester.refresh();
    }
}
