/*
 * Shows short toasts from text or a string resource. The overloads without a context use
 * AppManager's instance as the context, so they work where no activity is at hand.
 */
package com.dornelio.chat.util;

import android.content.Context;
import android.widget.Toast;

import com.dornelio.chat.base.AppManager;

/**
 * Short toasts; without a context the application's.
 */
public class ToastUtil {

    public static void showToast(String text) {
        showToast(AppManager.getInstance(), text);
    }

    public static void showToast(int resId) {
        showToast(AppManager.getInstance(), resId);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
