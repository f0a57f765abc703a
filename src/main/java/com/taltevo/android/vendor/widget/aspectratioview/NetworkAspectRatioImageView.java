/*
 * Measures a network image so that its height follows its measured width in the proportions of the
 * current drawable. super.onMeasure runs first, and its result stands when there is no drawable
 * with a positive size or the parent fixes the height exactly.
 */
package com.taltevo.android.vendor.widget.aspectratioview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

/**
 * A network image whose height follows its width in the loaded picture's aspect ratio; before a
 * picture is there it measures as a plain image view.
 */
public class NetworkAspectRatioImageView extends NetworkImageView {

    public NetworkAspectRatioImageView(Context context) {
        super(context);
    }

    public NetworkAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkAspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // A non-positive intrinsic size would give a zero or negative height or a division by
        // zero, so the parent's measurement is kept.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth();
        // Example: a measured width of 300 with a 400x200 drawable gives 300*200/400 = 150.
        // Integer division rounds down.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
