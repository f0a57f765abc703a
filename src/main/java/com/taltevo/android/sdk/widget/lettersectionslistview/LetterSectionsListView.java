/*
 * A ListView that paints two overlays after its children: the header view of the section that owns
 * the top row, and an optional IndexBarView. The adapter is unwrapped from HeaderViewListAdapter,
 * and positions are offset by getHeaderViewsCount before they reach the BaseSectionsAdapter, so
 * list header views do not throw off the section lookup. The index bar is never a child: this view
 * sizes it in onSizeChanged, draws it in dispatchDraw and lets it claim touches first, both when
 * intercepting and in onTouchEvent.
 */
package com.taltevo.android.sdk.widget.lettersectionslistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;

/**
 * ListView for a BaseSectionsAdapter: draws the header cell of the top row's section at the top
 * left, pushed up by the next section's first row, and an optional letter index bar at the right
 * edge.
 */
public class LetterSectionsListView extends ListView {

    /**
     * Passed back as the convertView of getSectionHeaderView on each draw, so the adapter can
     * rebind one view instead of inflating a new one.
     */
    private View mPinnedHeader;
    private IndexBarView mIndexBarView;
    /**
     * A bar that is set but hidden neither draws nor takes touches.
     */
    private boolean mIndexBarVisible = false;

    public LetterSectionsListView(Context context) {
        super(context);
    }

    public LetterSectionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSectionsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndexBarView(IndexBarView indexBarView) {
        mIndexBarView = indexBarView;
        indexBarView.attachTo(this);
        // Before the first layout the width is 0; onSizeChanged lays the bar out later.
        if (getWidth() > 0) {
            indexBarView.layoutIn(getWidth(), getHeight());
        }
        mIndexBarVisible = true;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        if (mIndexBarView != null) {
            mIndexBarView.setPreviewView(previewView);
        }
    }

    public void setIndexBarVisibility(boolean visible) {
        mIndexBarVisible = visible;
        // Only a redraw is needed, since the bar keeps its layout while hidden.
        invalidate();
    }

    private BaseSectionsAdapter sectionsAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView wraps the adapter; without unwrapping, the instanceof test would fail and
        // no pinned header would draw.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof BaseSectionsAdapter ? (BaseSectionsAdapter) adapter : null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIndexBarView != null) {
            mIndexBarView.layoutIn(w, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs after the rows are drawn, so the pinned cell and the index bar paint over them.
        super.dispatchDraw(canvas);
        drawPinnedHeader(canvas);
        if (mIndexBarView != null && mIndexBarVisible) {
            mIndexBarView.drawIn(canvas);
        }
    }

    private void drawPinnedHeader(Canvas canvas) {
        BaseSectionsAdapter adapter = sectionsAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        // first is the adapter position of the top visible row, counted after the list's header
        // views.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int childIndex = 0;
        if (first < 0) {
            // Header views are on top: the pinned cell starts under the last of them.
            childIndex = -first;
            first = 0;
        }
        // Every visible child is a header view, so no section row is on screen.
        if (childIndex >= getChildCount()) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        if (section < 0) {
            return;
        }
        View top = getChildAt(childIndex);
        mPinnedHeader = adapter.getSectionHeaderView(section, mPinnedHeader, this);
        int height = top.getHeight();
        // Measured to the top row's height and at most the list's width, laid out at the origin
        // and then placed by moving the canvas; it is never attached to the list.
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), height);
        // Clamped at 0, so while a row is scrolled partly off the top the cell stays at the top
        // edge.
        int y = Math.max(top.getTop(), 0);
        // The last row of the section pushes the cell up as it leaves.
        int row = adapter.getPositionInSectionForPosition(first);
        // Example: height 96 with the last row's bottom at 40 and y at 0: 40 < 96, so y = 40 - 96
        // = -56 and the cell slides up with that row.
        if (row == adapter.getCountForSection(section) - 1 && top.getBottom() < y + height) {
            y = top.getBottom() - height;
        }
        canvas.save();
        canvas.translate(0, y);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asked first while intercepting, so a touch on the bar is taken away from the child rows;
        // once a down lands on the bar, onHostTouch keeps claiming the moves.
        if (mIndexBarView != null && mIndexBarVisible && mIndexBarView.onHostTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After the bar has claimed the gesture, later events come here and keep going to the bar
        // until up or cancel.
        if (mIndexBarView != null && mIndexBarVisible && mIndexBarView.onHostTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
