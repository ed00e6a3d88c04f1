/*
 * Plays one actor's cover video in a looping player and shows that actor's profile details, and
 * routes taps on six views to follow, chat, gift, report and close actions. On activity creation
 * it reads the actor id and a first video URL from the host intent, starts playing that URL, and
 * starts two lookups: one for the playback page, which may supply a video address, and one for the
 * profile, which fills the views through loadData. Playback follows the host pager, which plays
 * only on page 0, and the fragment lifecycle, with the canPlay flag shared between them. Views are
 * bound in onCreateView and released in onDestroyView, so late callbacks check plv or getView for
 * null.
 */
package com.dornelio.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dornelio.chat.R;
import com.dornelio.chat.activity.PersonInfoActivity;
import com.dornelio.chat.activity.ReportActivity;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseFragment;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.ActorInfoBean;
import com.dornelio.chat.bean.ActorPlayBean;
import com.dornelio.chat.bean.ChargeBean;
import com.dornelio.chat.bean.CoverUrlBean;
import com.dornelio.chat.bean.InfoRoomBean;
import com.dornelio.chat.bean.LabelBean;
import com.dornelio.chat.dialog.GiftDialog;
import com.dornelio.chat.helper.ChatStarter;
import com.dornelio.chat.helper.FollowResponseHandler;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.im.ChatLauncher;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.util.ToastUtil;
import com.dornelio.chat.view.StarView;
import com.dornelio.chat.view.viewpager.YViewPager;
import com.network.http.client.HttpClient;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.HashMap;
import java.util.Map;

public class CoverVideoFragment extends BaseFragment {

    @BindView(R.id.plv)
    PLVideoTextureView plv;
    @BindView(R.id.nick_tv)
    TextView nickTv;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.star_view)
    StarView starView;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.fans_tv)
    TextView fansTv;
    @BindView(R.id.like_iv)
    ImageView likeIv;

    /**
     * Profile shown on the page. While it is null, the two chat buttons only start a profile
     * lookup instead of acting.
     */
    private ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> mActorInfoBean;

    Unbinder unbinder;
    private String videoUrl;

    private int mActorId;

    /**
     * The page listener clears this when the pager leaves page 0 and sets it again on return, so
     * onResume restarts the video only while this page is the one shown.
     */
    private boolean canPlay = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing extra gives actor id 0 and a null URL, and playVideoWithUrl does nothing with
        // an empty URL.
        mActorId = getActivity().getIntent().getIntExtra("actor_id", 0);
        videoUrl = getActivity().getIntent().getStringExtra("video_url");
        nickTv.setSelected(true);
        // City, age and status stay hidden until loadData has values for them.
        cityTv.setVisibility(View.GONE);
        ageTv.setVisibility(View.GONE);
        statusTv.setVisibility(View.GONE);
        // The first lookup may only supply a video address, while the second fills the profile.
        // The second can finish at once, without the network, when the host activity already holds
        // the bean.
        getActorInfo();
        getActorInfo(mActorId);
        // Plays the intent's URL right away so the video can start before either response arrives.
        playVideoWithUrl(videoUrl);
        // The host activity's layout must contain a YViewPager with the id pager_vv.
        YViewPager viewPager = getActivity().findViewById(R.id.pager_vv);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cover video only plays while the first page is shown
                if (plv != null) {
                    if (position == 0) {
                        plv.start();
                        canPlay = true;
                    } else {
                        plv.pause();
                        canPlay = false;
                    }
                }
            }
        });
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
        // Playback is stopped before unbind because unbind sets plv to null.
        if (plv != null) {
            plv.stopPlayback();
        }
        unbinder.unbind();
    }

    /**
     * Stores the bean even when it is null. A null bean leaves every view as it was.
     */
    public final void loadData(ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> targetBean) {
        mActorInfoBean = targetBean;
        if (targetBean != null) {
            nickTv.setText(targetBean.t_nickName);
            // The nick view is selected only when t_sex is 0, so the layout can style it by that
            // value.
            nickTv.setSelected(targetBean.t_sex == 0);
            fansTv.setText(String.format(getString(R.string.actor_pager_fans), String.valueOf(targetBean.totalCount)));

            if (targetBean.t_age > 0) {
                ageTv.setText(String.valueOf(targetBean.t_age));
                ageTv.setVisibility(View.VISIBLE);
            } else {
                ageTv.setVisibility(View.GONE);
            }
            // The like icon's selected state is what onClick hands to follow, so isFollow == 1
            // makes the next tap unfollow.
            likeIv.setSelected(targetBean.isFollow == 1);
            idTv.setText(String.format("ID：%s", targetBean.t_idcard));
            starView.setStar(targetBean.score);

            if (!TextUtils.isEmpty(targetBean.t_city)) {
                cityTv.setText(targetBean.t_city);
                cityTv.setVisibility(View.VISIBLE);
            } else {
                cityTv.setVisibility(View.GONE);
            }


            // Only the first charge entry is read. Its video and voice gold values fill the price
            // format string.
            if (targetBean.anchorSetup != null) {
                if (targetBean.anchorSetup.size() > 0) {
                    ChargeBean bean = targetBean.anchorSetup.get(0);
                    if (bean != null) {
                        priceTv.setText(String.valueOf(bean.t_video_gold));
                        priceTv.setText(String.format(getString(R.string.actor_pager_price), bean.t_video_gold + "", bean.t_voice_gold + ""));
                    }
                }
            }

            int t_onLine = targetBean.t_onLine;
            // Clearing the selection first stops a "free" highlight from an earlier load from
            // carrying over. t_onLine 0 shows free and selects the view, 1 shows busy, 2 shows
            // offline, and any other value keeps the old text but still makes the view visible.
            statusTv.setSelected(false);
            if (t_onLine == 0) {
                statusTv.setText(getString(R.string.free));
                statusTv.setSelected(true);
            } else if (t_onLine == 1) {
                statusTv.setText(getString(R.string.busy));
            } else if (t_onLine == 2) {
                statusTv.setText(getString(R.string.offline));
            }
            statusTv.setVisibility(View.VISIBLE);

            // A non-empty address in the profile replaces the current video URL.
            if (!TextUtils.isEmpty(targetBean.t_addres_url)) {
                videoUrl = targetBean.t_addres_url;
                playVideoWithUrl(targetBean.t_addres_url);
            }
        }
    }

    /**
     * Records the URL first, then returns without switching while the player is already playing.
     * For example, if the intent's URL is playing when a response brings another address, the new
     * address is only stored. Otherwise the method sets the path, turns on looping and starts.
     */
    private void playVideoWithUrl(final String videoUrl) {
        if (plv != null && !TextUtils.isEmpty(videoUrl)) {
            this.videoUrl = videoUrl;
            if (plv.isPlaying()) {
                return;
            }
            plv.setVideoPath(videoUrl);
            plv.requestFocus();
            plv.setLooping(true);
            plv.start();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_actor_pager_video;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (plv != null)
            plv.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because of canPlay, coming back to the app while another pager page is shown leaves the
        // video paused.
        if (plv != null && canPlay) {
            plv.start();
        }
    }

    @OnClick({R.id.like_iv, R.id.text_chat_iv, R.id.gift_iv, R.id.chat_tv, R.id.back_iv, R.id.function_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_iv:
                // Passes the icon's current state, and follow requests the opposite.
                follow(view.isSelected());
                break;
            case R.id.text_chat_iv:
                // With no profile yet, a tap only starts loading it, and the user has to tap again
                // to open the chat.
                if (null == mActorInfoBean) {
                    getActorInfo(mActorId);
                } else {
                    ChatLauncher.start(getActivity(), mActorInfoBean.t_nickName, mActorId);
                }
                break;
            case R.id.gift_iv:
                new GiftDialog(mContext, mActorId).show();
                break;
            case R.id.chat_tv:
                if (null == mActorInfoBean) {
                    getActorInfo(mActorId);
                } else {
                    // When the logged-in user has the same t_sex as the actor, only a toast is
                    // shown and no call starts.
                    if (AppManager.getInstance().getUserInfo().t_sex == mActorInfoBean.t_sex) {
                        ToastUtil.showToast(getActivity(), R.string.sex_can_not_communicate);
                    } else {
                        new ChatStarter(getActivity(), true, mActorId, null, null).start();
                    }
                }
                break;
            case R.id.back_iv:
                getActivity().finish();
                break;
            case R.id.function_iv:
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("actor_id", mActorId);
                startActivity(intent);
                break;
        }
    }


    /**
     * Requests the toggled follow state and sets the icon to it only when the server confirms the
     * follow while the activity is still alive; a failed follow leaves the icon as it was.
     */
    private void follow(final boolean followYet) {
        final boolean newState = !followYet;
        new FollowResponseHandler() {
            @Override
            public void onFollowResult(BaseResponse response, boolean success) {
                // Once the activity is gone or finishing, or the views are gone, the icon is left
                // alone.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
                    return;
                }
                if (success) {
                    refreshFollow(newState);
                }
            }
        }.request(mActorId, newState);
    }

    private void refreshFollow(boolean newState) {
        likeIv.setSelected(newState);
    }

    /**
     * Sends the user id, the actor id as coverConsumeUserId and queryType 0 as JSON in "param". A
     * response with status 1 and a non-empty address starts that video, and it never touches the
     * profile views.
     */
    private void getActorInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("coverConsumeUserId", mActorId);
        params.put("queryType", 0);
        HttpClient.newRequest()
                .url("https://api.example/app/getAnchorPlayPage.html")
                .addParam("param", JsonUtil.toJson(params))
                .build()
                .execute(new ResponseCallback<BaseResponse<ActorPlayBean<LabelBean, InfoRoomBean>>>() {
                    @Override
                    public void onResponse(BaseResponse<ActorPlayBean<LabelBean, InfoRoomBean>> response, int id) {
                        onData(response, id);
                    }

                    public void onData(BaseResponse<ActorPlayBean<LabelBean, InfoRoomBean>> result, int id) {
                        // Drops the response once the fragment is no longer attached.
                        if (!isAdded()) {
                            return;
                        }

                        if (result != null && result.m_istatus == 1) {
                            ActorPlayBean<LabelBean, InfoRoomBean> bean = result.m_object;
                            if (bean != null) {
                                String url = bean.t_addres_url;
                                if (!TextUtils.isEmpty(url)) {
                                    playVideoWithUrl(url);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Takes the bean from a PersonInfoActivity host first and goes to the network only when that
     * gives null. With a bean in hand, loadData runs at once.
     */
    private void getActorInfo(int actorId) {
        if (getActivity() instanceof PersonInfoActivity) {
            mActorInfoBean = ((PersonInfoActivity) getActivity()).getBean();
        }
        if (null == mActorInfoBean) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", AppManager.getInstance().getUserInfo().t_id);
            params.put("coverUserId", mActorId);
            HttpClient.newRequest()
                    .url("https://api.example/app/getUserData.html")
                    .addParam("param", JsonUtil.toJson(params))
                    .build()
                    .execute(new ResponseCallback<BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>>>() {
                        @Override
                        public void onResponse(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                            onData(response, id);
                        }

                        public void onData(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> result, int id) {
                            // The response is ignored if the host activity is gone or finishing,
                            // or this page's views are gone.
                            if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
                                return;
                            }
                            // Only status 1 with an object fills the views. Any other response
                            // leaves them unchanged.
                            if (result != null && result.m_istatus == 1) {
                                loadData(result.m_object);
                            }
                        }
                    });
        } else {
            loadData(mActorInfoBean);
        }
    }
}
