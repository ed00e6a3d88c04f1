package com.dornelio.chat.im;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the IM chat service, which is not rebuilt here: opens a plain screen naming whom
 * the chat is with.
 */
public class ChatLauncher {

    public static void start(Activity activity, String nick, int actorId) {
        Intent intent = new Intent(activity, ChatStubActivity.class);
        intent.putExtra("title", "聊天");
        intent.putExtra("text", String.format("聊天：%s（ID %d）\n聊天服务未在此重建", nick, actorId));
        activity.startActivity(intent);
    }
}
