/*
 * Draws three dots spread across the view and highlights one of them, moving the highlight every
 * 300 ms through a Runnable that reposts itself. Attaching to the window starts the cycle and
 * detaching stops it. Visibility changes stop or restart it. Each of these first removes any
 * pending step, so at most one step is queued at a time.
 */
package com.taltevo.android.modual.launchpad.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的指示器：一排三个圆点轮流变亮，显示时每 300ms 换一个。
 */
public class IndicatorView extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MILLIS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mActive = 0;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // The index wraps 0, 1, 2, 0, and so on.
            mActive = (mActive + 1) % DOT_COUNT;
            invalidate();
            // The step reposts only while the view is visible. A hidden view stops cycling until
            // it becomes visible again.
            if (getVisibility() == VISIBLE) {
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a view 90 px wide and 20 px high gives cells of 30 px, a radius of min(30,
        // 20) / 4 = 5 px, and dot centres at x = 15, 45 and 75.
        float cell = getWidth() / (float) DOT_COUNT;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // The first colour marks the active dot, the second the others.
            mPaint.setColor(i == mActive ? 0xFF2196F3 : 0xFFBDBDBD);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a single step queued even if a step was already posted.
        removeCallbacks(mStep);
        postDelayed(mStep, STEP_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(mStep);
        // Visibility changes can arrive while the view is detached, and no step is posted then.
        // onAttachedToWindow starts the cycle instead.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            postDelayed(mStep, STEP_MILLIS);
        }
    }
}
