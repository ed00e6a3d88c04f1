/*
 * Asks for runtime permissions and reports one boolean to a Callback. requestPermission answers
 * true at once if every permission is held. Otherwise it stores the callback in a static field and
 * starts this activity, which asks the system in onCreate. When the answer comes, the activity
 * hands the result to the stored callback, clears it and finishes. Only one callback is held, so a
 * second request before the first answers replaces it.
 */
package com.dornelio.chat.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dornelio.chat.listener.Callback;

/**
 * A transparent screen that asks for permissions and answers the callback with whether all were
 * granted. When they already are, the callback hears true at once and nothing is shown.
 */
public class PermissionActivity extends Activity {

    /**
     * Carries the caller's callback from requestPermission to onRequestPermissionsResult across
     * the activity start.
     */
    private static Callback<Boolean> sCallback;

    public static void requestPermission(Activity activity, Callback<Boolean> callback, String... permissions) {
        boolean granted = true;
        // Every permission is checked; one missing is enough to ask for all of those passed.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onResult(true);
            return;
        }
        sCallback = callback;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("permissions", permissions);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is the only one used, so the answer is not told apart by code.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Cleared before the call, so a later answer cannot reach the same callback twice.
        Callback<Boolean> callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onResult(granted);
        }
        finish();
    }
}
