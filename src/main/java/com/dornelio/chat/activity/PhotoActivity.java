/*
 * Loads the image URL from extra "image_url" with Glide into the layout's content ImageView; the
 * screen keeps no other state.
 */
package com.dornelio.chat.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;

/**
 * Shows one photo, the intent extra "image_url".
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_photo);
    }

    @Override
    protected void onContentAdded() {
        Glide.with(mContext).load(getIntent().getStringExtra("image_url")).into((ImageView) findViewById(R.id.content_iv));
    }
}
