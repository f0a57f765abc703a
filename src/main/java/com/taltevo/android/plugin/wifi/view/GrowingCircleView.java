/*
 * Draws a pulsing circle. startLoading stamps a start time, and each onDraw takes the phase of the
 * current cycle from the uptime clock, interpolates the radius and both alphas linearly, paints
 * the fill and the ring at the view's centre and schedules the next frame. The setters only store
 * values, so any change shows on the next frame.
 */
package com.taltevo.android.plugin.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that grows from one radius to another over a duration, fading its fill and its ring
 * between two alphas, again and again while loading.
 */
public class GrowingCircleView extends View {

    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.RED;
    private int mFillAlphaFrom = 255;
    private int mFillAlphaTo = 0;
    private int mStrokeAlphaFrom = 255;
    private int mStrokeAlphaTo = 0;
    private float mRadiusFrom;
    private float mRadiusTo;
    private long mDuration = 1000;
    private long mStart;
    private long mStartDelay;
    private boolean mLoading;

    public GrowingCircleView(Context context) {
        this(context, null);
    }

    public GrowingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFill.setStyle(Paint.Style.FILL);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setColorAlpha(int from, int to) {
        mFillAlphaFrom = from;
        mFillAlphaTo = to;
    }

    public void setStrokeColorAlpha(int from, int to) {
        mStrokeAlphaFrom = from;
        mStrokeAlphaTo = to;
    }

    public void setRadius(float from, float to) {
        mRadiusFrom = from;
        mRadiusTo = to;
    }

    public void setDuration(long duration) {
        // Clamped to at least 1 because onDraw divides the elapsed time by it and also uses it as
        // a modulus.
        mDuration = Math.max(1, duration);
    }

    /** Time after startLoading before the circle first shows, so two circles can grow in turn. */
    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    public void startLoading() {
        mLoading = true;
        // The start lies mStartDelay in the future, so onDraw sees a negative elapsed time until
        // the delay has passed.
        mStart = SystemClock.uptimeMillis() + mStartDelay;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stopLoading() {
        mLoading = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After stopLoading the view stays visible but draws nothing and asks for no further
        // frames.
        if (!mLoading) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - mStart;
        // Still inside the start delay: draw nothing, but keep asking for frames so the circle
        // appears as soon as the delay ends.
        if (elapsed < 0) {
            postInvalidateOnAnimation();
            return;
        }
        // Phase in [0,1) of the current cycle. With mDuration 1000 and elapsed 2250, f is 0.25, so
        // a radius from 10 to 50 gives 20 and an alpha from 255 to 0 gives 191.
        float f = (elapsed % mDuration) / (float) mDuration;
        float radius = mRadiusFrom + (mRadiusTo - mRadiusFrom) * f;
        // setColor replaces the paint's alpha with the colour's own alpha, so setAlpha has to come
        // after it.
        mFill.setColor(mColor);
        mFill.setAlpha((int) (mFillAlphaFrom + (mFillAlphaTo - mFillAlphaFrom) * f));
        mStroke.setColor(mColor);
        mStroke.setAlpha((int) (mStrokeAlphaFrom + (mStrokeAlphaTo - mStrokeAlphaFrom) * f));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mFill);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mStroke);
        postInvalidateOnAnimation();
    }
}
