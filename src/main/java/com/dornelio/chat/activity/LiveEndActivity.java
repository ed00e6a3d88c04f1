/*
 * Summary screen for a finished live broadcast. It requests the current user's end-of-broadcast
 * stats and fills in the end title, the gold earned, new followers and audience size. A failed or
 * unusable reply shows a failure toast instead. The screen has no base header, and its only click
 * handler closes it.
 */
package com.dornelio.chat.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import okhttp3.Call;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseBean;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.util.ToastUtil;
import com.network.http.client.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class LiveEndActivity extends BaseActivity {

    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.gold_tv)
    TextView goldTv;
    @BindView(R.id.fans_tv)
    TextView fansTv;
    @BindView(R.id.audience_tv)
    TextView audienceTv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_live_end);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserIdString());
        HttpClient.newRequest().url("https://server.example/app/getRoomLiveEndData.html")
                .addParam("param", JsonUtil.toJson(map))
                .build()
                .execute(new ResponseCallback<BaseResponse<Bean>>() {

                    @Override
                    public void onResponse(BaseResponse<Bean> response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(BaseResponse<Bean> response, int id) {
                        // The reply can arrive after the screen has closed.
                        if (isFinishing()) return;

                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            timeTv.setText(response.m_object.liveRoomEndTitle);
                            goldTv.setText(String.valueOf(response.m_object.liveRoomGold));
                            fansTv.setText(String.valueOf(response.m_object.liveFollowCount));
                            audienceTv.setText(String.valueOf(response.m_object.liveRoomPeople));
                        } else {
                            // A non-success reply is routed to onError with empty arguments, so it
                            // shows the same toast as a network failure; onError reads none of its
                            // arguments.
                            onError(null, null, 0);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isFinishing()) return;
                        ToastUtil.showToast("获取失败");
                    }
                });
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Reply body. Only the end title, gold, follower count and people count are shown here; the
     * other fields are parsed but not displayed.
     */
    private static class Bean extends BaseBean {

        public String leveRoomEndTime;
        public String liveRoomBeginTime;
        public int liveFollowCount;
        public int liveRoomGold;
        public int liveRoomPeople;
        public int liveRoomTime;
        public long t_create_time;
        public String liveRoomEndTitle;
    }

    /**
     * Closes the screen.
     */
    @OnClick
    public void onClick() {
        finish();
    }
}
