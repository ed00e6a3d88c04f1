package com.dornelio.chat.im;

import android.view.View;
import android.widget.TextView;

import com.dornelio.chat.base.BaseActivity;

/**
 * Stand-in screen for the call and IM services (opened by ChatStarter and ChatLauncher): shows
 * the extras "title" and "text", which name whom the call or chat is with.
 */
public class ChatStubActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        TextView textView = new TextView(this);
        textView.setPadding(40, 40, 40, 40);
        textView.setText(getIntent().getStringExtra("text"));
        return textView;
    }

    @Override
    protected void onContentAdded() {
        setTitle(getIntent().getStringExtra("title"));
    }
}
