/*
 * Animates two note images that rise along one curved path in a loop, each growing as it climbs
 * and fading in, then out. onLayout builds the path once the view first has a width. onDraw then
 * draws both notes and calls invalidate, so one step is taken per frame. The second note starts
 * when the first is halfway, so the two stay half a cycle apart.
 */
package com.dornelio.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.dornelio.chat.R;

public class MusicView extends View {

    private Path path;
    private PathMeasure pathMeasure;
    private Bitmap firstBitmap, secondBitmap;
    private Paint firstPaint, secondPaint;
    private float[] position = new float[2];
    private float[] tangent = new float[2];
    private float pathLength;
    private int viewWidth;
    /**
     * Animation step of each note, 0 to 180; the step divided by 180 is the fraction of the path
     * covered.
     */
    int firstAngle, secondAngle;
    boolean secondStarted;
    private final int firstNoteRes = R.mipmap.yinfu_2, secondNoteRes = R.mipmap.yinfu_1;

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        firstBitmap = BitmapFactory.decodeResource(getResources(), firstNoteRes);
        secondBitmap = BitmapFactory.decodeResource(getResources(), secondNoteRes);
        firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstPaint.setColor(Color.RED);
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setStrokeWidth(3f);
        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint.setColor(Color.RED);
        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setStrokeWidth(3f);
    }

    private void initPath() {
        path = new Path();
        // Integer math on viewWidth: for a width of 120 the curve starts at (80, 100), bends
        // toward control point (0, 120) and ends at the top at (30, 0).
        path.moveTo(20 + viewWidth / 2, viewWidth - viewWidth / 6);
        path.quadTo(0, viewWidth / 2 + 60, viewWidth / 4, 0);
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout with a width there is no path, so nothing is drawn, yet
        // invalidate still keeps frames coming.
        if (viewWidth > 0) {
            drawFirstNote(canvas);
            drawSecondNote(canvas);
        }
        invalidate();
    }

    private void drawFirstNote(Canvas canvas) {
        // For step 135, fraction 0.75 places the note three quarters along the path, ratio 1.5
        // gives alpha 2 - 1.5 = 0.5 (about 127 of 255), and with a width of 200 the size is 50 *
        // 0.75 + 4 = 41 pixels.
        float fraction = firstAngle / 180f;
        float ratio = firstAngle / 90f, alpha = ratio;
        if (ratio > 1) alpha = 2 - ratio;

        pathMeasure.getPosTan(pathLength * fraction, position, tangent);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(firstBitmap, (int) (viewWidth / 4 * fraction) + 4, (int) (viewWidth / 4 * fraction) + 4, true);
        canvas.drawBitmap(scaledBitmap, position[0], position[1], firstPaint);
        // The alpha is set after drawing, so it takes effect on the next frame.
        firstPaint.setAlpha((int) (alpha * 255));
        // After step 180 the counter wraps to 1, not 0, so later cycles run from 1 to 180.
        if (firstAngle == 180) firstAngle = 0;
        firstAngle++;

        // Fires once, just after the first note finishes step 89, so the second note starts at
        // step 0 in the same frame.
        if (!secondStarted && firstAngle == 90) secondStarted = true;
    }

    private void drawSecondNote(Canvas canvas) {
        if (!secondStarted) return;

        float fraction = secondAngle / 180f;
        float ratio = secondAngle / 90f, alpha = ratio;
        if (ratio > 1) alpha = 2 - ratio;

        pathMeasure.getPosTan(pathLength * fraction, position, tangent);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(secondBitmap, (int) (viewWidth / 4 * fraction) + 4, (int) (viewWidth / 4 * fraction) + 4, true);
        canvas.drawBitmap(scaledBitmap, position[0], position[1], secondPaint);
        secondPaint.setAlpha((int) (alpha * 255));
        if (secondAngle == 180) secondAngle = 0;
        secondAngle++;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first positive width builds the path; later size changes keep the old path.
        if (viewWidth == 0) {
            int width = right - left;
            if (width > 0) {
                viewWidth = width;
                initPath();
            }
        }
    }
}
