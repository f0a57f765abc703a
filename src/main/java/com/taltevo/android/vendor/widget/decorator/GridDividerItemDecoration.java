/*
 * Sets grid spacing for a RecyclerView whose adapter position 0 is a header with no offsets. Every
 * other item, shifted back by one to skip the header, gets the padding on edges that touch the
 * grid border and half the spacing on inner edges. Two neighbours therefore add up to one full
 * spacing gap.
 */
package com.taltevo.android.vendor.widget.decorator;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpacing;
    private int mPadding;

    public GridDividerItemDecoration(int spanCount, int spacing, int padding) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            // Clearing the header's rectangle keeps it flush with the list edges.
            outRect.set(0, 0, 0, 0);
        } else {
            // check left
            if (((position - 1) % mSpanCount) == 0) {
                // With spanCount 3, positions 1, 4 and 7 satisfy this and start a row.
                outRect.left = mPadding;
            } else {
                outRect.left = mSpacing / 2;
            }

            // check top
            if ((position - 1) < mSpanCount) {
                outRect.top = mPadding;
            } else {
                outRect.top = mSpacing / 2;
            }

            // check right
            if ((position % mSpanCount) == 0) {
                // Positions 3 and 6 end a row, since the header shift makes position itself a
                // multiple of spanCount.
                outRect.right = mPadding;
            } else {
                outRect.right = mSpacing / 2;
            }

            // check bottom
            int spanIndex = (position + mSpanCount - 1) / mSpanCount;
            // With 7 items including the header and spanCount 3, (7 + 1)/3 = 2, so row 2 gets bottom
            // padding.
            if (spanIndex == ((parent.getAdapter().getItemCount() + mSpanCount - 2) / mSpanCount)) {
                // spanIndex is a 1-based row number, so position 4 with spanCount 3 gives (4 + 2)
                // / 3 = 2.
                outRect.bottom = mPadding;
            } else {
                outRect.bottom = mSpacing / 2;
            }
        }
    }
}
