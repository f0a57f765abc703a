/*
 * Draws one outlined dot per distinct page and fills the dot for the pager's current position,
 * reduced modulo the count. setViewPager registers the view as the pager's page listener, so
 * onPageSelected stores the raw position and redraws. The modulo is taken only at draw time, in
 * pageOf. Measured width grows with the count, so setCount asks for layout as well as a redraw.
 */
package com.taltevo.android.sdk.widget.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.taltevo.android.sdk.widget.R;

/**
 * A row of dots under a ViewPager whose pages may repeat: the filled dot is the current page
 * modulo the count set by setCount. Tells a listener when the user starts (true) or stops (false)
 * dragging the pager.
 */
public class CyclicCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Background of every dot, drawn only when its alpha is above zero; the default is
     * transparent.
     */
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline drawn around every dot.
     */
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills only the dot for the current page.
     */
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private boolean mCentered;
    private int mCount;
    /**
     * Raw pager position, possibly beyond the count; pageOf reduces it when drawing.
     */
    private int mCurrentPage;
    private ViewPager mViewPager;
    private OnPageScrollStateChanged mScrollStateChangedListener;

    public CyclicCirclePageIndicator(Context context) {
        this(context, null);
    }

    public CyclicCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CyclicCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults: centered, 1 dp stroke and 3 dp radius; recycle below must follow every obtain.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, Color.TRANSPARENT));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, Color.LTGRAY));
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, Color.WHITE));
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
        a.recycle();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    /** The number of distinct pages; the pager's position is shown modulo it. */
    public void setCount(int count) {
        mCount = count;
        // Measured width depends on the count, so layout is requested along with the redraw.
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        if (mViewPager != null) {
            // The listener is removed from the previous pager so its pages no longer move these
            // dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // The pager must not be null; it is used here without a check.
        mViewPager.addOnPageChangeListener(this);
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        // Before a pager is set, only the stored page changes.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        mCurrentPage = item;
        invalidate();
    }

    public void setScrollStateChangedListener(OnPageScrollStateChanged listener) {
        mScrollStateChangedListener = listener;
    }

    /** The dot index for a pager position: position modulo count, 0 when there are no pages. */
    public static int pageOf(int position, int count) {
        // Java's % keeps the sign of the dividend, hence the second modulo; e.g. -1 with count 4
        // gives -1 + 4 = 3, then 3 % 4 = 3.
        return count <= 0 ? 0 : ((position % count) + count) % count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With one page or none, no dots are drawn.
        if (mCount <= 1) {
            return;
        }
        float spacing = mRadius * 3;
        // Centres are inset by radius plus stroke width, so the outline stays inside the padding.
        float top = getPaddingTop() + mRadius + mPaintStroke.getStrokeWidth();
        float left = getPaddingLeft() + mRadius + mPaintStroke.getStrokeWidth();
        if (mCentered) {
            // E.g. width 200, no padding, four dots of radius 5: spacing 15, row 60, so left grows
            // by 70.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - mCount * spacing) / 2.0f;
        }
        for (int i = 0; i < mCount; i++) {
            float cx = left + i * spacing;
            if (mPaintPage.getAlpha() > 0) {
                canvas.drawCircle(cx, top, mRadius, mPaintPage);
            }
            canvas.drawCircle(cx, top, mRadius, mPaintStroke);
        }
        // The filled dot is drawn last, over its outline.
        canvas.drawCircle(left + pageOf(mCurrentPage, mCount) * spacing, top, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. four dots, radius 3 and stroke 1 give 4 * 9 + 2 = 38 px; resolveSize then applies
        // the parent's spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * mRadius * 3 + mPaintStroke.getStrokeWidth() * 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * (mRadius + mPaintStroke.getStrokeWidth()) + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The raw position is stored, so setCount can change without losing the place.
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mScrollStateChangedListener != null) {
            // Only dragging counts as moving; settling and idle both report false, so false
            // arrives when the finger lifts, even while the pager still slides.
            mScrollStateChangedListener.onScrollStateChanged(state == ViewPager.SCROLL_STATE_DRAGGING);
        }
    }

    public interface OnPageScrollStateChanged {
        void onScrollStateChanged(boolean isMoving);
    }
}
