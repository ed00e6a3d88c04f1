package com.dornelio.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.base.BaseActivity;

/**
 * Uploading to the album is not in this code: a plain screen that says so.
 */
public class UploadActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        TextView textView = new TextView(this);
        textView.setText("上传相册不在本代码中");
        return textView;
    }

    @Override
    protected void onContentAdded() {
        setTitle("上传");
    }
}
