/*
 * Frame layout that keeps a 3:4 portrait shape: its height is always four thirds of its width,
 * whatever height the parent offers.
 */
package com.dornelio.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 重设大小
 */
public class Square4_3FrameLayout extends FrameLayout {
    public Square4_3FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        width = getMeasuredWidth();
        // A width of 300 gives a height of 400; both are passed to the children as exact sizes.
        height = (int) (width * 4f / 3f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
