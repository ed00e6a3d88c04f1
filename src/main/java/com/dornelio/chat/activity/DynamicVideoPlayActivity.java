/*
 * Plays one feed item's video in a loop on a full screen and shows its author's avatar, text, like
 * count and follow state. start opens the screen and stores the item in a static field, which
 * onContentAdded reads to build a VideoHolder; if no item is stored, the screen closes at once.
 * The holder finds the views and wires the clicks in its constructor, then bind fills the views,
 * requests the author's profile and starts playback. The player's tag is set only once it is
 * prepared, and onPause and onResume act on the player only after that. onDestroy releases the
 * player.
 */
package com.dornelio.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;

import com.dornelio.chat.R;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.bean.ActiveBean;
import com.dornelio.chat.bean.ActiveFileBean;
import com.dornelio.chat.bean.ActorInfoBean;
import com.dornelio.chat.bean.ChargeBean;
import com.dornelio.chat.bean.CoverUrlBean;
import com.dornelio.chat.bean.InfoRoomBean;
import com.dornelio.chat.bean.LabelBean;
import com.dornelio.chat.dialog.ChatDialog;
import com.dornelio.chat.glide.CircleTransform;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.network.http.client.HttpClient;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.HashMap;
import java.util.Map;

public class DynamicVideoPlayActivity extends BaseActivity {

    /**
     * Item handed over by start. It is static, so it is shared by every instance, and a later
     * start call replaces it for any screen created afterwards.
     */
    private static ActiveBean<ActiveFileBean> activeBean;

    /**
     * The activity is started first and the item is stored afterwards; the new screen reads it
     * only when its content is added.
     */
    public static void start(Context context, ActiveBean<ActiveFileBean> activeBean) {
        context.startActivity(new Intent(context, DynamicVideoPlayActivity.class));
        DynamicVideoPlayActivity.activeBean = activeBean;
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_actor_video_play);
    }

    private VideoHolder videoHolder;

    @Override
    protected void onContentAdded() {
        needHeader(false);
        // The holder is built before the null check so that onPause, onResume and onDestroy, which
        // all use videoHolder, still have it when finish is called below.
        videoHolder = new VideoHolder(mContext);

        // Null when the screen was opened without going through start.
        if (activeBean == null) {
            finish();
            return;
        }
        videoHolder.bind(activeBean);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tag is non-null only after onPrepared has run. With no video URL, or before
        // preparation, the player is left alone.
        if (videoHolder.videoView.getTag() != null) {
            videoHolder.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoHolder.videoView.getTag() != null) {
            videoHolder.videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the prepared listener first stops a late preparation from tagging a player that
        // is being stopped.
        videoHolder.releasePlayer();
        super.onDestroy();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Holds the screen's views, the bound item and the author's fetched profile. Every click
     * handler and network callback reads and writes these fields.
     */
    private static class VideoHolder {

        BaseActivity activity;
        ActiveBean<ActiveFileBean> activeBean;
        /**
         * Null until loadUserData succeeds. While it is null, taps on the avatar and on chat start
         * a fresh load instead of navigating, so the user has to tap again once the load
         * completes.
         */
        ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> actorInfo;

        PLVideoTextureView videoView;
        TextView titleTv, labelTv, descriptionTv, loveTv;
        ImageView coverIv, smallHeadIv, pauseIv, livingIv;
        View clickView, shareBtn, focusTv;

        public VideoHolder(BaseActivity activity) {
            this.activity = activity;
            labelTv = this.activity.findViewById(R.id.label_tv);
            shareBtn = this.activity.findViewById(R.id.share_btn);
            clickView = this.activity.findViewById(R.id.click_view);
            videoView = this.activity.findViewById(R.id.video_view);
            coverIv = this.activity.findViewById(R.id.cover_iv);
            smallHeadIv = this.activity.findViewById(R.id.small_head_iv);
            loveTv = this.activity.findViewById(R.id.love_tv);
            titleTv = this.activity.findViewById(R.id.title_tv);
            descriptionTv = this.activity.findViewById(R.id.description_tv);
            focusTv = this.activity.findViewById(R.id.focus_tv);
            pauseIv = this.activity.findViewById(R.id.pause_iv);
            livingIv = this.activity.findViewById(R.id.living_iv);

            this.activity.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoHolder.this.activity.finish();
                }
            });

            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareVideoActivity.start(activity, getVideoUrl(), getActorId());
                }
            });

            focusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following yourself is not sent.
                    if (getActorId() == AppManager.getInstance().getUserInfo().t_id) return;
                    followUser(getActorId());
                }
            });

            loveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means the item is already liked: bind sets it from isPraise, and
                    // likeDynamic sets it after a successful request. A second tap therefore sends
                    // nothing.
                    if (!v.isSelected()) {
                        likeDynamic();
                    }
                }
            });

            smallHeadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar of your own item does nothing.
                    if (activeBean.t_id == AppManager.getInstance().getUserInfo().t_id) return;
                    if (actorInfo == null) {
                        loadUserData(activeBean.t_id);
                        return;
                    }
                    InfoRoomBean room = actorInfo.bigRoomData;
                    // Opens the live room only when the author has debuted and both room ids are
                    // positive. The live badge in loadUserData uses the same test. Example:
                    // t_is_debut 1, t_room_id 12 and t_chat_room_id 0 opens the profile page
                    // instead.
                    if (room != null && room.t_is_debut == 1 && room.t_room_id > 0 && room.t_chat_room_id > 0) {
                        Intent intent = new Intent(activity, BigHouseUserActivity.class);
                        intent.putExtra("actor_id", getActorId());
                        intent.putExtra("room_id", room.t_room_id);
                        intent.putExtra("chat_room_id", room.t_chat_room_id);
                        activity.startActivity(intent);
                    } else {
                        PersonInfoActivity.start(activity, getActorId());
                    }
                }
            });

            this.activity.findViewById(R.id.chat_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeBean.t_id == AppManager.getInstance().getUserInfo().t_id) return;

                    if (actorInfo == null) {
                        loadUserData(activeBean.t_id);
                        return;
                    }

                    // The dialog gets the fetched profile, so it can only open once actorInfo is
                    // loaded.
                    new ChatDialog(activity, activeBean.t_id).setActorInfo(actorInfo).show();
                }
            });
        }

        private void releasePlayer() {
            videoView.setOnPreparedListener(null);
            videoView.stopPlayback();
        }

        public int getActorId() {
            return activeBean.t_id;
        }

        public void bind(ActiveBean<ActiveFileBean> activeBean) {
            this.activeBean = activeBean;
            // Round avatar from t_handImg using CircleTransform and default_head_img.
            Glide.with(activity)
                    .load(activeBean.t_handImg)
                    .dontAnimate()
                    .transform(new CircleTransform(activity))
                    .placeholder(R.drawable.default_head_img)
                    .into(smallHeadIv);

            // The title is cleared because this layout is reused for items that have no title.
            titleTv.setText(null);
            descriptionTv.setText(activeBean.t_content);
            loveTv.setText(String.valueOf(activeBean.praiseCount));
            loveTv.setSelected(activeBean.isPraise == 1);
            // Follow is offered only when isFollow is 0, and never on your own item. The profile
            // response may later overwrite this from its own isFollow.
            focusTv.setVisibility(activeBean.isFollow == 0 ? View.VISIBLE : View.INVISIBLE);
            if (AppManager.getInstance().getUserInfo().t_id == activeBean.t_id) {
                focusTv.setVisibility(View.INVISIBLE);
            }

            // The profile request and playback start together; playback does not wait for the
            // profile.
            loadUserData(activeBean.t_id);
            playVideo();
        }

        private String getVideoUrl() {
            // Reads the item this holder was bound to, not the activity's static one, which a
            // later screen may replace. Only the first file is used; null when the list is null or
            // empty, and the share button then passes null.
            return (activeBean.dynamicFiles != null
                    && activeBean.dynamicFiles.size() > 0)
                    ? activeBean.dynamicFiles.get(0).t_file_url : null;
        }

        private void playVideo() {
            String url = getVideoUrl();
            // With no URL nothing is played, the tag stays null, and the lifecycle methods never
            // touch the player.
            if (url != null) {
                videoView.setVideoPath(url);
                videoView.setLooping(true);
                videoView.start();
                videoView.setOnErrorListener(new PLOnErrorListener() {
                    @Override
                    public boolean onError(int i) {
                        // The toast carries the player's error code.
                        ToastUtil.showToast("播放失败" + i);
                        return false;
                    }
                });

                // The tag marks the player as prepared, so pause/resume can act on it
                videoView.setOnPreparedListener(new PLOnPreparedListener() {
                    @Override
                    public void onPrepared(int i) {
                        // Any non-null value works; only the tag's presence is checked.
                        videoView.setTag("");
                    }
                });
            }
        }

        /**
         * Sends the viewer's id and the author's id as JSON in "param". A reply with status 1 and
         * a body stores actorInfo and updates the label, follow button and live badge. Any other
         * reply changes nothing and leaves actorInfo as it was.
         */
        public void loadUserData(int actorId) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", AppManager.getInstance().getUserInfo().t_id);
            map.put("coverUserId", actorId);
            HttpClient.newRequest().url("https://server.example/app/getUserData.html")
                    .addParam("param", JsonUtil.toJson(map))
                    .build()
                    .execute(new ResponseCallback<BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>>>() {
                        @Override
                        public void onResponse(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                            handleResponse(response, id);
                        }

                        public void handleResponse(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                            // The reply can arrive after the screen has closed; its views are then
                            // left alone.
                            if (activity.isFinishing()) return;

                            if (response != null && response.m_istatus == 1 && response.m_object != null) {
                                actorInfo = response.m_object;

                                // Only the first label is shown. With no labels, labelTv keeps its
                                // visibility from the layout.
                                if (actorInfo.lable != null && actorInfo.lable.size() > 0) {
                                    labelTv.setText(actorInfo.lable.get(0).t_label_name);
                                    labelTv.setVisibility(View.VISIBLE);
                                }
                                focusTv.setVisibility(actorInfo.isFollow == 0 ? View.VISIBLE : View.INVISIBLE);

                                if (actorInfo.bigRoomData != null && actorInfo.bigRoomData.t_is_debut == 1 && actorInfo.bigRoomData.t_room_id > 0 && actorInfo.bigRoomData.t_chat_room_id > 0) {
                                    livingIv.setVisibility(View.VISIBLE);
                                } else {
                                    livingIv.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }

        /**
         * A loading dialog is shown from onBefore to onAfter. On status 1 the follow button is
         * hidden and any server message is toasted; a failed reply or a network error shows the
         * system error text.
         */
        private void followUser(int actorId) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", AppManager.getInstance().getUserInfo().t_id);
            map.put("coverFollowUserId", actorId);
            HttpClient.newRequest().url("https://server.example/app/saveFollow.html")
                    .addParam("param", JsonUtil.toJson(map))
                    .build()
                    .execute(new ResponseCallback() {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((BaseResponse) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            ToastUtil.showToast(activity, R.string.system_error);
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            activity.showLoadingDialog();
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            activity.dismissLoadingDialog();
                        }

                        public void handleResponse(BaseResponse response, int id) {
                            if (activity.isFinishing()) return;
                            if (response != null && response.m_istatus == 1) {
                                if (!TextUtils.isEmpty(response.m_strMessage)) {
                                    ToastUtil.showToast(activity, response.m_strMessage);
                                }
                                focusTv.setVisibility(View.INVISIBLE);
                            } else {
                                ToastUtil.showToast(activity, R.string.system_error);
                            }
                        }
                    });
        }

        /**
         * On status 1 the heart is selected and the shown count goes up by one, parsed from the
         * label's text rather than from praiseCount. Example: "12" becomes "13". Other replies
         * change nothing, and no error handler is overridden here.
         */
        private void likeDynamic() {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", AppManager.getInstance().getUserInfo().t_id);
            map.put("dynamicId", activeBean.dynamicId);

            HttpClient.newRequest().url("https://server.example/app/giveTheThumbsUp.html")
                    .addParam("param", JsonUtil.toJson(map))
                    .build()
                    .execute(new ResponseCallback() {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((BaseResponse) response, id);
                        }

                        public void handleResponse(BaseResponse response, int id) {
                            if (activity.isFinishing()) return;

                            if (response != null && response.m_istatus == 1) {
                                loveTv.setSelected(true);
                                // The text is always numeric, because bind and this method write
                                // it only with String.valueOf of an int.
                                int count = Integer.parseInt(loveTv.getText().toString().trim());
                                loveTv.setText(String.valueOf(count + 1));
                            }
                        }
                    });
        }

    }
}
