/*
 * Paints a drawable divider between RecyclerView items. getItemOffsets reserves mHeight pixels
 * below each item (vertical) or to its right (horizontal), except after the last one. onDraw
 * paints the drawable into exactly those gaps. Both methods skip the last adapter position and
 * views with no position by the same rule, so reserved space and drawing stay in step. The
 * thickness starts from the drawable's intrinsic size along the orientation and can be replaced
 * through setHeight.
 */
package com.taltevo.android.vendor.widget.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after every item but the last of a RecyclerView: orientation 1 (vertical) puts
 * it below each item, 0 (horizontal) to its right. The divider is setHeight pixels thick.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private int mHeight;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
        // Intrinsic sizes can be negative, so the starting thickness is clamped to 0. A null
        // divider gives thickness 0, so no gap is reserved.
        mHeight = divider == null ? 0 : Math.max(0, orientation == VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    /**
     * The value is read on every offset and draw call, so it applies from the next layout and draw
     * pass.
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get a gap and position 4 gets none. A missing or empty
        // adapter gives a count of 0, so every position is at least count - 1 and no gap is added.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // There is nothing to paint without a drawable or a positive thickness.
        if (mDivider == null || mHeight <= 0) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // The divider starts past the child's bottom margin, matching the gap that
                // getItemOffsets reserved, and spans the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight);
            } else {
                // The horizontal case mirrors this: it starts past the right margin and spans the
                // parent's height inside its padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
