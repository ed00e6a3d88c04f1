/*
 * Fills the profile's detail section and its recent comments. onActivityCreated reads the viewed
 * user's id from the launching intent and looks up the comment views. It then starts two
 * independent loads. getData reuses the bean held by a PersonInfoActivity host or else fetches it,
 * and loadData writes the text fields, weight and height with units, and tag chips. getComments
 * fetches the evaluation list and shows at most ten entries or a placeholder, while taps on
 * close_rl and gift_rl open other screens for the same user id.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import okhttp3.Call;

import com.dornelio.chat.R;
import com.dornelio.chat.adapter.CommentAdapter;
import com.dornelio.chat.activity.CloseRankActivity;
import com.dornelio.chat.activity.GiftPackActivity;
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.base.BaseListResponse;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.ActorInfoBean;
import com.dornelio.chat.bean.ChargeBean;
import com.dornelio.chat.bean.CommentBean;
import com.dornelio.chat.bean.CoverUrlBean;
import com.dornelio.chat.bean.InfoRoomBean;
import com.dornelio.chat.bean.LabelBean;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.network.http.client.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PersonDataFragment extends BaseFragment {
    /**
     * Profile data, either taken from the host activity or replaced in loadData by the fetched
     * copy; when it is non-null, getData skips the network.
     */
    private ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> bean;

    Unbinder unbinder;
    //评论
    private TextView mNoCommentTv;
    private RecyclerView mCommentRv;
    /**
     * Id of the profile being viewed, 0 when the intent carries no "actor_id"; used for both
     * requests and as the extra for the two screens opened on click.
     */
    private int otherId;

    @Override
    protected int initLayout() {
        return R.layout.fragment_person_data;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        otherId = getActivity().getIntent().getIntExtra("actor_id", 0);
        // Looked up here, before any request starts, so they are set before getComments can
        // deliver a result into them.
        mNoCommentTv = findViewById(R.id.no_comment_tv);
        mCommentRv = findViewById(R.id.comment_rv);
        // Both requests run in parallel and either response may arrive first; they write to
        // separate views, so their order does not matter.
        getData();
        getComments();
    }

    private void loadData(ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> bean) {
        // A null bean leaves every field as the layout defined it.
        if (bean != null) {
            this.bean = bean;
            ((TextView) findViewById(R.id.city_tv)).setText(bean.t_city);
            ((TextView) findViewById(R.id.rate_tv)).setText(bean.t_reception);
            ((TextView) findViewById(R.id.star_tv)).setText(bean.t_constellation);
            // Units are appended from string resources, e.g. a weight of 50 becomes "50" followed
            // by the body_des text.
            String weight = bean.t_weight + getString(R.string.body_des);
            ((TextView) findViewById(R.id.weight_tv)).setText(weight);
            String height = bean.t_height + getString(R.string.high_des);
            ((TextView) findViewById(R.id.high_tv)).setText(height);
            List<LabelBean> labels = bean.lable;
            // An empty or missing label list skips setLabelView, so the tag row keeps the
            // visibility set by its layout.
            if (labels != null && labels.size() > 0) {
                setLabelView(labels);
            }
        }
    }

    private void setLabelView(List<LabelBean> labelList) {
        // Each chip gets one of three backgrounds chosen at random, so colours can differ between
        // loads of the same profile.
        int[] tagBackgrounds = new int[]{R.drawable.shape_tag_one, R.drawable.shape_tag_two, R.drawable.shape_tag_three};
        LinearLayout selfTagll = findViewById(R.id.self_tag_ll);
        // Clearing first keeps repeated calls from stacking duplicate chips.
        selfTagll.removeAllViews();
        if (labelList != null && labelList.size() > 0) {
            for (int i = 0; i < labelList.size(); i++) {
                View tagView = LayoutInflater.from(getContext()).inflate(R.layout.item_tag_user_info_layout, null);
                TextView tv = tagView.findViewById(R.id.content_tv);
                tv.setText(labelList.get(i).t_label_name);
                tv.setBackgroundResource(tagBackgrounds[new Random().nextInt(tagBackgrounds.length)]);
                // Every chip after the first gets a 20-pixel left margin, so three tags get
                // margins of 0, 20 and 20; the first chip keeps the layout params it already has.
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 20;
                    tv.setLayoutParams(params);
                }
                selfTagll.addView(tv);
            }
            // The row is only ever made visible here, never hidden.
            if (selfTagll.getChildCount() > 0) {
                selfTagll.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getData() {
        // Any other host activity skips getBean(), so it always falls through to the request.
        if (getActivity() instanceof PersonInfoActivity) {
            bean = ((PersonInfoActivity) getActivity()).getBean();
        }
        if (bean == null) {
            Map<String, Object> param = new HashMap<>();
            param.put("userId", AppManager.getInstance().getUserInfo().t_id);
            param.put("coverUserId", otherId);
            HttpClient.newRequest().url("https://app.chatservice.example/app/getUserData.html")
                    .addParam("param", JsonUtil.toJson(param))
                    .build()
                    .execute(new ResponseCallback<BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>>>() {
                        @Override
                        public void onResponse(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                            handleUserData(response, id);
                        }

                        public void handleUserData(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                            // getView() is checked as well because loadData writes into the
                            // fragment's views.
                            if (getActivity() != null && !getActivity().isFinishing() && getView() != null) {
                                // Failures and statuses other than 1 are ignored, leaving the
                                // fields as the layout defined them.
                                if (response != null && response.m_istatus == 1) {
                                    loadData(response.m_object);
                                }
                            }
                        }
                    });
        } else {
            loadData(bean);
        }
    }

    private void getComments() {
        Map<String, Object> param = new HashMap<>();
        // Here userId is the viewed profile, not the logged-in user as in getData.
        param.put("userId", otherId);
        HttpClient.newRequest().url("https://app.chatservice.example/app/getEvaluationList.html")
                .addParam("param", JsonUtil.toJson(param))
                .build()
                .execute(new ResponseCallback<BaseListResponse<CommentBean>>() {
                    @Override
                    public void onResponse(BaseListResponse<CommentBean> response, int id) {
                        handleComments(response, id);
                    }

                    public void handleComments(BaseListResponse<CommentBean> response, int id) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response != null && response.m_istatus == 1) {
                                List<CommentBean> data = response.m_object;
                                if (data != null && data.size() > 0) {
                                    // subList gives a view of the first ten entries, e.g. 25
                                    // comments show 10, while 7 show all 7.
                                    List<CommentBean> comments = data.size() >= 10 ? data.subList(0, 10) : data;
                                    mNoCommentTv.setVisibility(View.GONE);
                                    mCommentRv.setVisibility(View.VISIBLE);
                                    // A new layout manager and a new adapter are created on each
                                    // successful response.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    mCommentRv.setLayoutManager(linearLayoutManager);
                                    CommentAdapter commentAdapter = new CommentAdapter(getActivity());
                                    mCommentRv.setAdapter(commentAdapter);
                                    commentAdapter.setData(comments);
                                } else {
                                    // INVISIBLE rather than GONE keeps the list's space in the
                                    // layout while the placeholder shows.
                                    mNoCommentTv.setVisibility(View.VISIBLE);
                                    mCommentRv.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parent handler runs first; after it, a failed request shows the same
                        // placeholder state as an empty list.
                        super.onError(call, e, id);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mNoCommentTv.setVisibility(View.VISIBLE);
                            mCommentRv.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.close_rl, R.id.gift_rl})
    public void onClick(View view) {
        // Both cases start their screen with the viewed profile's id as the "actor_id" extra; any
        // other view id does nothing.
        Intent intent;
        switch (view.getId()) {
            case R.id.close_rl:
                intent = new Intent(getActivity(), CloseRankActivity.class);
                intent.putExtra("actor_id", otherId);
                startActivity(intent);
                break;
            case R.id.gift_rl:
                intent = new Intent(getActivity(), GiftPackActivity.class);
                intent.putExtra("actor_id", otherId);
                startActivity(intent);
                break;
        }
    }
}
