package com.dornelio.chat.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Gifts to an actor cost gold, which is billing and not rebuilt here: a plain dialog that says so.
 */
public class GiftDialog {

    private Context context;
    private int actorId;

    public GiftDialog(Context context, int actorId) {
        this.context = context;
        this.actorId = actorId;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("送礼物")
                .setMessage(String.format("给 ID %d 送礼物要用金币，礼物功能未在此重建", actorId))
                .setPositiveButton("确定", null)
                .show();
    }
}
