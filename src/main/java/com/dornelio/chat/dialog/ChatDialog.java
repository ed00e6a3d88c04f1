/*
 * Lets the user pick a video chat or a text chat with one actor, showing the actor's video and
 * voice prices. setActorInfo must be called before the dialog is first shown, because onCreate
 * reads actorInfo. Each button dismisses the dialog before starting its chat. Video goes through
 * ChatStarter and text through ChatLauncher, both with the actor's nick name.
 */
package com.dornelio.chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.bean.ActorInfoBean;
import com.dornelio.chat.bean.ChargeBean;
import com.dornelio.chat.bean.CoverUrlBean;
import com.dornelio.chat.bean.InfoRoomBean;
import com.dornelio.chat.bean.LabelBean;
import com.dornelio.chat.helper.ChatStarter;
import com.dornelio.chat.im.ChatLauncher;

/**
 * Offers a video chat or a text chat with an actor, showing the actor's video and voice prices
 * (the first anchorSetup entry).
 */
public class ChatDialog extends Dialog {

    private Activity activity;
    private int actorId;
    private ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> actorInfo;

    public ChatDialog(Activity activity, int actorId) {
        super(activity);
        this.activity = activity;
        this.actorId = actorId;
    }

    /**
     * Returns this so it can be chained before show().
     */
    public ChatDialog setActorInfo(ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> actorInfo) {
        this.actorInfo = actorInfo;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat);
        // Only the first price entry is shown. With no entries, both price views keep their layout
        // text.
        if (actorInfo.anchorSetup != null && actorInfo.anchorSetup.size() > 0) {
            ChargeBean charge = actorInfo.anchorSetup.get(0);
            ((TextView) findViewById(R.id.video_price_tv)).setText(String.format("视频 %s金币/分钟", charge.t_video_gold + ""));
            ((TextView) findViewById(R.id.voice_price_tv)).setText(String.format("语音 %s金币/分钟", charge.t_voice_gold + ""));
        }
        findViewById(R.id.video_chat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog does not stay over the chat that opens.
                dismiss();
                // Passes the actor's name and head image from actorInfo along with actorId.
                new ChatStarter(activity, true, actorId, actorInfo.t_nickName, actorInfo.t_handImg).start();
            }
        });
        findViewById(R.id.text_chat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The text chat needs only the nick name and id.
                ChatLauncher.start(activity, actorInfo.t_nickName, actorId);
            }
        });
    }
}
