package com.dornelio.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.base.BaseActivity;

/**
 * The report screen of the actor in extra "actor_id": the feature is not in this code, so the
 * screen says so.
 */
public class ReportActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        TextView textView = new TextView(this);
        textView.setPadding(40, 40, 40, 40);
        textView.setText(String.format("用户 ID %d 的举报：此功能不在本代码中", getIntent().getIntExtra("actor_id", 0)));
        return textView;
    }

    @Override
    protected void onContentAdded() {
        setTitle("举报");
    }
}
