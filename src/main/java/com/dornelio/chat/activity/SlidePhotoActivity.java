/*
 * Runs a swipeable full-screen photo viewer. The URL list and the start index come from the
 * intent. A PagerAdapter builds one ImageView per page and loads it with Glide. A page listener
 * keeps a one-based "i/n" counter up to date, and a finish button closes the screen.
 */
package com.dornelio.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through photos (extra "image_urls") from the one at extra "position", showing "i/n".
 */
public class SlidePhotoActivity extends BaseActivity {

    @BindView(R.id.content_vp)
    ViewPager contentVp;
    @BindView(R.id.index_tv)
    TextView indexTv;

    /**
     * urls travel as a string array list extra; position is the zero-based index of the photo to
     * open on.
     */
    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, SlidePhotoActivity.class);
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_slide_photo);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        // Final so the anonymous adapter and listener can read the same list for the count, each
        // page's URL and the counter total.
        final List<String> urls = getIntent().getStringArrayListExtra("image_urls");
        int position = getIntent().getIntExtra("position", 0);
        contentVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page gets a new ImageView with no reuse; that view is also the page key, which
            // isViewFromObject matches by identity and destroyItem removes.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(mContext).load(urls.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        contentVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexTv.setText(String.format("%d/%d", position + 1, urls.size()));
            }
        });
        // Jumping to the page already shown (index 0) does not fire onPageSelected, so the counter
        // is also set directly; position 2 of 5 URLs reads "3/5".
        contentVp.setCurrentItem(position);
        indexTv.setText(String.format("%d/%d", position + 1, urls.size()));
    }

    @OnClick(R.id.finish_btn)
    void onClick() {
        finish();
    }
}
