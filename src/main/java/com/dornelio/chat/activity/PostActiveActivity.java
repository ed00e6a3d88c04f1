package com.dornelio.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.base.BaseActivity;

/**
 * Posting a dynamic is not in this code: a plain screen that says so.
 */
public class PostActiveActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        TextView textView = new TextView(this);
        textView.setText("发布动态不在本代码中");
        return textView;
    }

    @Override
    protected void onContentAdded() {
        setTitle("发布动态");
    }
}
