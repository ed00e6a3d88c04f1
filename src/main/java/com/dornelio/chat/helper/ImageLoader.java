package com.dornelio.chat.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornelio.chat.R;

/**
 * Loads an image URL into a view, centre-cropped, with a placeholder.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.default_back_small))
                .into(imageView);
    }
}
