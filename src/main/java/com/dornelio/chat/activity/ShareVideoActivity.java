package com.dornelio.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sharing hands the video's URL to Android's share chooser; nothing opens this class itself.
 */
public class ShareVideoActivity extends Activity {

    public static void start(Context context, String url, int actorId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
