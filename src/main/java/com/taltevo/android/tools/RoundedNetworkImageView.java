/*
 * Clips what NetworkImageView draws to a rounded rectangle the size of the view. The path is
 * rebuilt on every draw, so size changes need no extra handling.
 */
package com.taltevo.android.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

/**
 * A network image with rounded corners (4 dp).
 */
public class RoundedNetworkImageView extends NetworkImageView {

    private static final float RADIUS_DP = 4f;
    /**
     * Kept as fields and reset on each draw, so onDraw allocates nothing.
     */
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RoundedNetworkImageView(Context context) {
        super(context);
    }

    public RoundedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts dp to pixels: at density 3.0 the radius is 12 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip off anything drawn later on
        // this canvas. The background is painted before onDraw and keeps square corners.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
