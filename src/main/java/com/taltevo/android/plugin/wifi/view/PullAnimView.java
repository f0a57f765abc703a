/*
 * Draws a chevron pointing down whose vertical position follows a sine wave with a 1200 ms period,
 * recomputed from the uptime clock on every frame.
 */
package com.taltevo.android.plugin.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A downward arrow that bobs, asking the user to pull. */
public class PullAnimView extends View {

    private static final long PERIOD_MS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PullAnimView(Context context) {
        this(context, null);
    }

    public PullAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float f = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        float w = getWidth();
        float h = getHeight();
        // Swings by up to an eighth of the height. At 300 ms into a period the phase is 0.25, so
        // the chevron sits h/8 lower.
        float offset = (float) Math.sin(f * 2 * Math.PI) * h / 8;
        mPath.reset();
        mPath.moveTo(w / 4, h / 3 + offset);
        mPath.lineTo(w / 2, h * 2 / 3 + offset);
        mPath.lineTo(w * 3 / 4, h / 3 + offset);
        canvas.drawPath(mPath, mPaint);
        // Always asks for another frame, so the arrow keeps moving for as long as the view is
        // drawn.
        postInvalidateOnAnimation();
    }
}
