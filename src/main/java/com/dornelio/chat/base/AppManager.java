package com.dornelio.chat.base;

import android.app.Application;
import android.text.TextUtils;

import com.dornelio.chat.bean.UserCenterBean;
import com.google.gson.Gson;

/**
 * The application. Keeps the instance and reads the signed-in user that sign-in stores in the
 * "login" preferences under "user_info".
 */
public class AppManager extends Application {

    private static AppManager sInstance;

    private String mUserJson;
    private UserCenterBean mUserInfo;

    public static AppManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public UserCenterBean getUserInfo() {
        String json = getSharedPreferences("login", MODE_PRIVATE).getString("user_info", null);
        if (mUserInfo == null || !TextUtils.equals(json, mUserJson)) {
            mUserJson = json;
            mUserInfo = json == null ? new UserCenterBean() : new Gson().fromJson(json, UserCenterBean.class);
        }
        return mUserInfo;
    }
}
