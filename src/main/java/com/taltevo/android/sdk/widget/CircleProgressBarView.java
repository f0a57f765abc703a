/*
 * Draws a progress ring of a fixed pixel size given at construction, ignoring the layout's size
 * limits. Its colour comes from a colour resource found by name, with green when there is none.
 * setMax and setProgress only store their value and redraw; onDraw turns progress / max into the
 * arc's sweep.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring of the given size whose arc grows clockwise from the top with progress / max.
 */
public class CircleProgressBarView extends View {

    private final int mWidth;
    private final int mHeight;
    private int mMax = 100;
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressBarView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is a twentieth of the smaller side, at least 2 px. Example: 200 x 120 gives 6
        // px, and 30 x 30 gives 1 px, raised to 2.
        mPaint.setStrokeWidth(Math.max(2, Math.min(width, height) / 20));
        // An id of 0 means no such resource was found, and the ring is drawn in green.
        int colorId = Res.color(context, "circle_progress_bar");
        mPaint.setColor(colorId != 0 ? context.getResources().getColor(colorId) : Color.GREEN);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes the size given at construction, whatever the parent offers.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A max of 0 or less draws nothing, which also avoids dividing by zero below.
        if (mMax <= 0) {
            return;
        }
        float half = mPaint.getStrokeWidth() / 2;
        // Insets the oval by half the stroke, so the stroke stays inside the view's bounds.
        mOval.set(half, half, mWidth - half, mHeight - half);
        // Starts at -90 degrees, the top. Example: progress 25 of 100 sweeps 90 degrees, a quarter
        // ring; a sweep of 360 degrees or more draws the whole ring.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
