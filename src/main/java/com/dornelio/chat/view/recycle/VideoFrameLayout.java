/*
 * Frame layout that pads its children on tall screens. onMeasure first takes its own size from the
 * measure specs to get the height-to-width ratio. It then sets padding for the status bar and a
 * bottom label, and lets FrameLayout measure the children inside that padding.
 */
package com.dornelio.chat.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dornelio.chat.R;
import com.dornelio.chat.util.DensityUtil;

public class VideoFrameLayout extends FrameLayout {
    public VideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int labelHeight = (int) getResources().getDimension(R.dimen.label_bottom_height);
        int statusBarHeight = getStatusBarHeight();

        // 根据高宽比为状态栏和底部标签留出空间
        float hw = ((float) height) / width;
        // Example: 1080 x 2340 gives 2.17, so both top and bottom padding; 1080 x 2200 gives 2.04,
        // so bottom only; 2.0 or less keeps the current padding.
        if (hw > 2.1f) {
            setPadding(0, statusBarHeight, 0, labelHeight);
        } else if (hw > 2.0f) {
            setPadding(0, 0, 0, labelHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //获取手机状态栏得高度
    private int getStatusBarHeight() {
        int defaultSize = DensityUtil.dp2px(getContext(), 25);
        // The platform's status_bar_height dimension is found by name, with 25 dp used when the id
        // lookup returns 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : defaultSize;
    }
}
