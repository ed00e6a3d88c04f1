/*
 * Asks the user to confirm a course's gold price. On confirm it posts userBuyCurriculum with a
 * JSON "param" holding the buyer, seller, sale type and course ids. The loading dialog is shown
 * from onBefore and dismissed from onAfter. Status 1 calls the onBuySuccess hook, and any other
 * status toasts the server message. Each show() builds a new alert, so one instance can be reused.
 */
package com.dornelio.chat.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dornelio.chat.R;
import com.dornelio.chat.base.AppManager;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.base.BaseResponse;
import com.dornelio.chat.net.ResponseCallback;
import com.dornelio.chat.util.JsonUtil;
import com.dornelio.chat.util.ToastUtil;
import com.network.http.client.HttpClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * Asks to confirm a course's price, then buys it with userBuyCurriculum under the loading dialog;
 * a refusal toasts the server's message, a purchase calls onBuySuccess(). show() may be called
 * again on the same instance.
 */
public class BuyCourseDialog {

    private BaseActivity activity;
    /**
     * Sent as sale_type with every purchase from this instance.
     */
    private int saleType;

    public BuyCourseDialog(BaseActivity activity, int saleType) {
        this.activity = activity;
        this.saleType = saleType;
    }

    /**
     * Empty hook for callers to override, for example to refresh the course list.
     */
    public void onBuySuccess() {
    }

    /**
     * gold only fills the confirmation text and is not sent. The amount charged is decided from
     * the course id.
     */
    public void show(final int userId, final int courseId, int gold) {
        new AlertDialog.Builder(activity)
                .setMessage(String.format(Locale.CHINA, "确定花费 %d 金币购买该课程？", gold))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buy(userId, courseId);
                    }
                }).create().show();
    }

    private void buy(int userId, int courseId) {
        Map<String, Object> param = new HashMap<>();
        // The buyer id is read when the purchase is made, so it reflects the user stored at that
        // moment.
        param.put("userId", AppManager.getInstance().getUserInfo().t_id);
        // The course owner's id, sent as coverConsumeUserId.
        param.put("coverConsumeUserId", userId);
        param.put("sale_type", saleType);
        param.put("t_curriculum_id", courseId);
        HttpClient.newRequest().url("https://app.sample.example/app/userBuyCurriculum.html")
                .addParam("param", JsonUtil.toJson(param))
                .build()
                .execute(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        activity.showLoadingDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Drops the result after the screen closes or when no response parsed. The
                        // loading dialog is still dismissed in onAfter.
                        if (activity.isFinishing() || response == null) return;
                        if (response.m_istatus == 1) {
                            onBuySuccess();
                        } else {
                            ToastUtil.showToast(response.m_strMessage);
                        }
                    }
                });
    }
}
