/*
 * Draws five star characters in a row, sized to fit both the view's height and one fifth of its
 * width; setStar stores the score and redraws.
 */
package com.dornelio.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row; the first ones, as many as the score's whole part, are filled.
 */
public class StarView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStar;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        mStar = star;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 200×30 view gives min(30, 40) = 30 px per star.
        float size = Math.min(getHeight(), getWidth() / 5f);
        mPaint.setTextSize(size);
        for (int i = 0; i < 5; i++) {
            // Star i is filled when i + 1 ≤ score, so 3.7 fills stars 1 to 3, and 0 or less fills
            // none.
            mPaint.setColor(i + 1 <= mStar ? Color.parseColor("#FFC107") : Color.LTGRAY);
            // The y given is the text baseline, set 0.85 of the size down so the glyph sits within
            // the row.
            canvas.drawText("★", i * size, size * 0.85f, mPaint);
        }
    }
}
