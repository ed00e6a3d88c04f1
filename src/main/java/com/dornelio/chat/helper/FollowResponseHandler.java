/*
 * Sends one follow or unfollow request for the signed-in user and passes the outcome to the
 * subclass's onFollowResult, where the result is seen.
 */
package com.dornelio.chat.helper;

import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.network.http.client.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Follows (saveFollow) or unfollows (delFollow) an actor for the signed-in user and hands the
 * answer to onFollowResult: success when m_istatus is 1; a network failure gives (null, false).
 */
public abstract class FollowResponseHandler {

    /**
     * follow only picks the endpoint. Both send the same JSON param holding userId and
     * coverFollowUserId, so the caller chooses the direction by the flag.
     */
    public void request(int actorId, boolean follow) {
        Map<String, Object> params = new HashMap<>();
        // Needs a signed-in user, since getUserInfo() is dereferenced at once.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("coverFollowUserId", actorId);
        HttpClient.newRequest()
                .url(follow ? "https://server.example/app/saveFollow.html" : "https://server.example/app/delFollow.html")
                .addParam("param", JsonUtil.toJson(params))
                .build()
                .execute(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // A parsed answer with any m_istatus other than 1 is reported as a failure
                        // but still handed over with the response.
                        onFollowResult(response, response != null && response.m_istatus == 1);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Keeps the base class's logging before reporting the failure.
                        super.onError(call, e, id);
                        onFollowResult(null, false);
                    }
                });
    }

    public abstract void onFollowResult(BaseResponse response, boolean success);
}
