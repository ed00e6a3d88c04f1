package com.dornelio.chat.helper;

import android.app.Activity;
import android.content.Intent;

import com.dornelio.chat.im.ChatStubActivity;

/**
 * Stand-in for the video/voice call service, which is not rebuilt here: start() opens a plain
 * screen naming whom the call is for.
 */
public class ChatStarter {

    private Activity activity;
    private boolean video;
    private int actorId;
    private String nickName;

    /**
     * headImg is taken for the call form only; the stand-in shows no picture.
     */
    public ChatStarter(Activity activity, boolean video, int actorId, String nickName, String headImg) {
        this.activity = activity;
        this.video = video;
        this.actorId = actorId;
        this.nickName = nickName;
    }

    public void start() {
        String title = video ? "视频通话" : "语音通话";
        Intent intent = new Intent(activity, ChatStubActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("text", String.format("%s：%s（ID %d）\n通话服务未在此重建", title, nickName == null ? "" : nickName, actorId));
        activity.startActivity(intent);
    }
}
