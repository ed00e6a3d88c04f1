package com.dornelio.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dornelio.chat.base.BaseActivity;

/**
 * A titled screen showing the layout its caller gives; its intent carries t_label_category_id and
 * t_label_id for the fragments of that layout.
 */
public class FunctionActivity extends BaseActivity {

    public static void start(Activity activity, String title, int categoryId, int labelId, int layoutRes) {
        Intent intent = new Intent(activity, FunctionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("t_label_category_id", categoryId);
        intent.putExtra("t_label_id", labelId);
        intent.putExtra("layout", layoutRes);
        activity.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(getIntent().getIntExtra("layout", 0));
    }

    @Override
    protected void onContentAdded() {
        setTitle(getIntent().getStringExtra("title"));
    }
}
