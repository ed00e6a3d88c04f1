/*
 * Shows the course store: a header row followed by a paged list of courses for the label id in the
 * host activity's intent, with an empty view when no courses are loaded. Views are bound by
 * ButterKnife in onCreateView and released in onDestroyView; onActivityCreated then builds the
 * HeaderRecyclerAdapter, the PageRequester that fills it and the refresh listeners before
 * requesting the first page. Each row offers a watch button that opens the player and a buy button
 * that, after a confirm dialog, posts a purchase and on success marks the course bought, redraws
 * the row and flags MyCourseFragment.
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
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.dornelio.chat.view.recycle.HeaderRecyclerAdapter;
import com.dornelio.chat.view.recycle.RecycleViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.network.http.client.HttpClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Call;

public class CourseStoreFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; the three bound views are only valid
     * between those calls.
     */
    Unbinder unbinder;
    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_ll)
    LinearLayout emptyLl;


    /**
     * Read from the actor_id intent extra, keeping 0 when it is absent.
     */
    int mActorId;


    /**
     * 课程列表
     */
    PageRequester<CourseBean> requester;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class must contain content_rv, refreshLayout and empty_ll,
        // because the binder requires all three.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three view fields, and a second unbind would throw, so this must run
        // once per created view.
        unbinder.unbind();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_course_store;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActorId = getActivity().getIntent().getIntExtra("actor_id", mActorId);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // Activity.getDrawable(int) requires API 21 or later.
        divider.setDrawable(getActivity().getDrawable(R.drawable.divider5_gray));
        contentRv.addItemDecoration(divider);

        HeaderRecyclerAdapter.ItemAdapterBase itemAdapter = new HeaderRecyclerAdapter.ItemAdapterBase(R.layout.item_course, true) {

            // Updates only the purchase-dependent parts of a row (buy label, watch-button text,
            // buy icon and background), so a purchase can refresh a row without reloading its
            // image and texts. Status 1 gives the bought look; any other value gives the buy look.
            private void bindCourse(RecycleViewHolder holder, CourseBean bean) {
                ((TextView) holder.getView(R.id.buy_tv)).setText(bean.getStatusText());

                if (bean.t_curriculum_status == 1) {
                    ((TextView) holder.getView(R.id.look_btn)).setText("观看视频");
                } else {
                    ((TextView) holder.getView(R.id.look_btn)).setText("免费试看");
                }

                int drawable = bean.t_curriculum_status == 1 ? R.drawable.course_buyed : R.drawable.course_buy;
                ((TextView) holder.getView(R.id.buy_tv)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0);

                holder.getView(R.id.buy_tv).setBackgroundResource(bean.t_curriculum_status == 1
                        ? R.drawable.corner3_solid_black3e : R.drawable.corner3_solid_red);
            }

            @Override
            public RecycleViewHolder createViewHolder(final ViewGroup parent, int viewType) {
                // Click listeners are attached once per holder, not per bind, so they look up the
                // course by holder.getDataPosition() at click time instead of capturing a bean.
                final RecycleViewHolder holder = new RecycleViewHolder(RecycleViewHolder.createView(parent, viewType)) {
                    @Override
                    public void bindData(RecycleViewHolder holder, Object data) {
                        final CourseBean bean = (CourseBean) data;
                        // The cover is center-cropped first and then rounded, so the corners are
                        // cut from the cropped image.
                        Glide.with(mContext).load(bean.t_curriculum_cover_img).transform(new Transformation[]{
                                new CenterCrop(), new RoundedCornersTransform(3)
                        }).into((ImageView) holder.getView(R.id.content_iv));

                        ((TextView) holder.getView(R.id.title_tv)).setText(bean.t_curriculum_title);
                        ((TextView) holder.getView(R.id.describe_tv)).setText(bean.t_curriculum_describe);
                        ((TextView) holder.getView(R.id.label_tv)).setText(bean.t_label_name);
                        ((TextView) holder.getView(R.id.price_tv)).setText(String.format("%s金币", bean.t_curriculum_gold));
                        bindCourse(holder, bean);
                    }
                };

                holder.getView(R.id.look_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the player for this course with the fixed arguments 0 and 1,
                        // whatever its purchase status.
                        CourseBean data = (CourseBean) getData().get(holder.getDataPosition());
                        CoursePlayActivity.start(mContext, data, 0, 1);
                    }
                });

                holder.getView(R.id.buy_tv).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        final CourseBean bean = (CourseBean) getData().get(holder.getDataPosition());
                        // Bought courses ignore taps, so no dialog or second purchase request is
                        // made.
                        if (bean.t_curriculum_status == 1)
                            return;

                        new AlertDialog.Builder(mContext)
                                .setMessage(String.format("确定花费%s金币购买该课程吗？", bean.t_curriculum_gold))
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The request sends one JSON string under the key param,
                                        // holding the current user's id, coverConsumeUserId 0,
                                        // sale_type 1 and the course id.
                                        Map<String, Object> param = new HashMap<>();
                                        param.put("userId", AppManager.getInstance().getUserInfo().t_id);
                                        param.put("coverConsumeUserId", 0);
                                        param.put("sale_type", 1);
                                        param.put("t_curriculum_id", bean.t_curriculum_id);
                                        HttpClient.newRequest().url("https://api.service.example/app/userBuyCurriculum.html").addParam("param",
                                                JsonUtil.toJson(param)).build().execute(new ResponseCallback() {

                                            @Override
                                            public void onBefore(Request request, int id) {
                                                // The loading dialog is shown and hidden only while
                                                // the activity exists and is not finishing, and the
                                                // activity is assumed to be a BaseActivity.
                                                if (getActivity() == null || getActivity().isFinishing())
                                                    return;
                                                ((BaseActivity) getActivity()).showLoadingDialog();
                                            }

                                            @Override
                                            public void onAfter(int id) {
                                                if (getActivity() == null || getActivity().isFinishing())
                                                    return;
                                                ((BaseActivity) getActivity()).dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onResponse(Object response, int id) {
                                                handlePurchaseResponse((BaseResponse) response, id);
                                            }

                                            // m_istatus 1 means success: the bean is marked bought
                                            // in place, so later binds of this row show it as
                                            // bought; any other status shows the server message,
                                            // and a null response shows nothing.
                                            public void handlePurchaseResponse(BaseResponse response, int id) {
                                                if (getActivity() == null || getActivity().isFinishing())
                                                    return;

                                                if (response != null) {
                                                    if (response.m_istatus == 1) {
                                                        ToastUtil.showToast("购买成功");
                                                        bean.t_curriculum_status = 1;
                                                        // Only while the holder still shows this
                                                        // course: a recycled one shows another.
                                                        if (getData().indexOf(bean) == holder.getDataPosition()) {
                                                            bindCourse(holder, bean);
                                                        }
                                                        // The flag is set only on success; errors and other
                                                        // statuses leave it unchanged.
                                                        MyCourseFragment.needRefresh = true;
                                                    } else
                                                        ToastUtil.showToast(response.m_strMessage);
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // An error only shows a toast; the course status
                                                // stays as it was.
                                                ToastUtil.showToast("购买失败");
                                            }
                                        });
                                    }
                                }).create().show();
                    }
                });
                return holder;
            }
        };

        // The header comes first with its own layout; itemAdapter holds only the courses, so
        // setData on it changes the list without touching the header.
        HeaderRecyclerAdapter adapter = new HeaderRecyclerAdapter(new HeaderRecyclerAdapter.ItemAdapterBase(R.layout.item_course_store_header),
                itemAdapter);
        contentRv.setAdapter(adapter);

        requester = new PageRequester<CourseBean>() {
            @Override
            public void onData(List<CourseBean> list, boolean isRefresh) {
                // Results that arrive after the activity is gone or finishing, or after this page's
                // views are gone, are dropped.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null)
                    return;

                itemAdapter.setData(list, isRefresh);
                // The empty view shows whenever the item adapter holds no items after the page is
                // applied, e.g. when a refresh returns an empty list.
                emptyLl.setVisibility(itemAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        // Parameters fixed here go with the requests: curriculum_type 3, coverUserId 0 and the
        // intent's t_label_id, or 0 when absent.
        requester.setLoadingListener(new PageLoadingListener(refreshLayout));
        requester.setUrl("https://api.service.example/app/getUserCurriculumList.html");
        requester.addParam("curriculum_type", 3);
        requester.addParam("coverUserId", 0);
        requester.addParam("t_label_id", getActivity().getIntent().getIntExtra("t_label_id", 0));
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(requester));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(requester));
        // With auto load-more, reaching the bottom fetches the next page without a pull gesture.
        refreshLayout.setEnableAutoLoadMore(true);

        // The first page is requested here, and its results arrive through onData above.
        requester.refresh();

        // The empty view stays hidden until the first onData decides whether it should show.
        emptyLl.setVisibility(View.GONE);
    }
}
