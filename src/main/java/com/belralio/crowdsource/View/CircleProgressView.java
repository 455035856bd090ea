/*
 * Draws a circular progress indicator sized to the smaller side of the view: a light grey ring, a
 * coloured arc sweeping clockwise from the top in proportion to mProgress out of 100, and the
 * percentage centred inside. Both setters clamp the value to 0..100 and then ask for a redraw, so
 * onDraw only ever sees a value in range. One Paint and one RectF are reused by every draw, so
 * onDraw resets style, width and colour before each shape.
 */
package com.belralio.crowdsource.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形上传进度条: a grey ring, a coloured arc for the progress and the percent in the middle.
 */
public class CircleProgressView extends View {

    private static final int MAX = 100;
    // 当前进度, 0 到 100
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a 300x200 view, size is 200, stroke is about 16.7 and radius is 100 - 16.7 = 83.3;
        // the stroke is centred on the radius, so its outer edge sits at about 91.7 and stays
        // inside the view.
        int size = Math.min(getWidth(), getHeight());
        // Before layout both sides are 0, and drawing would give a negative radius.
        if (size <= 0) return;
        float stroke = size / 12f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f - stroke;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // 从顶部顺时针画已完成的部分
        mPaint.setColor(0xFF00D7D4);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Multiplying before dividing keeps the sweep exact: progress 25 gives 360 * 25 / 100 = 90
        // degrees, starting at -90, which is twelve o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setTextSize(size / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average moves the baseline
        // down until the glyphs are centred on cy.
        canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values outside 0..100 are clamped. Must run on the UI thread.
     */
    public void setProgress(int progress) {
        // Clamping example: 130 is stored as 100, and -5 as 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * 非UI线程更新进度, the redraw is posted to the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }
}
