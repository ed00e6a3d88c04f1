package com.dornelio.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;

import java.util.Locale;

/**
 * A viewer's room: watching is a streaming service not rebuilt here, so the screen names the room
 * and its host.
 */
public class BigHouseUserActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_big_house_user);
    }

    @Override
    protected void onContentAdded() {
        setTitle("直播间");
        TextView roomTv = findViewById(R.id.room_tv);
        roomTv.setText(String.format(Locale.CHINA, "直播间 %d\n主播 ID %d\n聊天室 %d",
                getIntent().getIntExtra("room_id", 0),
                getIntent().getIntExtra("actor_id", 0),
                getIntent().getIntExtra("chat_room_id", 0)));
    }
}
