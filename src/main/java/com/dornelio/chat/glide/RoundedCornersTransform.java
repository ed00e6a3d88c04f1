/*
 * A Glide transformation that rounds a bitmap's corners, with the radius turned from dp into
 * pixels once, at construction, using the system display density.
 */
package com.dornelio.chat.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds an image's corners by a radius given in dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private final int mRadius;

    public RoundedCornersTransform(int dp) {
        // The cast drops any fraction: 8 dp at density 2.0 gives 16 px, while 5 dp at 1.5 gives
        // 7.5 and so 7 px.
        mRadius = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the cache key, so the same image rounded with different radii is
        // cached separately.
        messageDigest.update(("RoundedCornersTransform" + mRadius).getBytes());
    }
}
