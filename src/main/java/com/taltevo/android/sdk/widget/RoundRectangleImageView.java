/*
 * Clips a network-loaded image to a rounded rectangle at draw time. The radius comes from XML or
 * setCorner, and four XML flags choose which corners are rounded. onDraw builds a path from these
 * values on every frame and clips the parent's drawing to it.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

/**
 * A network image view clipped to a rounded rectangle; each corner can be left square. A corner of
 * Integer.MAX_VALUE rounds to half the shorter side (a circle for a square view), 0 draws square.
 */
public class RoundRectangleImageView extends NetworkImageView {

    /**
     * Corner radius in pixels. A value of 0 or below draws the image unclipped; the one-argument
     * constructor leaves it at 0 until setCorner.
     */
    private int mCorner;
    private boolean mLeftTop = true;
    private boolean mRightTop = true;
    private boolean mLeftBottom = true;
    private boolean mRightBottom = true;
    /**
     * Reused on each draw so that only the radii array is allocated per frame.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundRectangleImageView(Context context) {
        super(context);
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectangleImageView, defStyle, 0);
        mCorner = a.getDimensionPixelSize(R.styleable.RoundRectangleImageView_corner, 0);
        mLeftTop = a.getBoolean(R.styleable.RoundRectangleImageView_leftTopCornerEnable, true);
        mRightTop = a.getBoolean(R.styleable.RoundRectangleImageView_rightTopCornerEnable, true);
        mLeftBottom = a.getBoolean(R.styleable.RoundRectangleImageView_leftBottomCornerEnable, true);
        mRightBottom = a.getBoolean(R.styleable.RoundRectangleImageView_rightBottomCornerEnable, true);
        a.recycle();
    }

    public void setCorner(int corner) {
        mCorner = corner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCorner > 0) {
            // Caps the radius at half the shorter side. For example, a 200x100 view with corner
            // Integer.MAX_VALUE gets r = 50, so both short ends become half circles.
            float r = Math.min(mCorner, Math.min(getWidth(), getHeight()) / 2f);
            // Path takes an x and a y radius per corner, in the order top-left, top-right,
            // bottom-right, bottom-left. A disabled corner gets 0 and stays square.
            float[] radii = new float[]{
                    mLeftTop ? r : 0, mLeftTop ? r : 0, mRightTop ? r : 0, mRightTop ? r : 0,
                    mRightBottom ? r : 0, mRightBottom ? r : 0, mLeftBottom ? r : 0, mLeftBottom ? r : 0};
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.reset();
            mPath.addRoundRect(mRect, radii, Path.Direction.CW);
            // save and restore keep the clip from applying to anything drawn after the image.
            canvas.save();
            canvas.clipPath(mPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
