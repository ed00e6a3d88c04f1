package com.dornelio.chat.glide;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops an image to a circle.
 */
public class CircleTransform extends CircleCrop {

    public CircleTransform(Context context) {
    }
}
