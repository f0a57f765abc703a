/*
 * Draws a floating copy of the current section's row over a ListView and keeps it there while the
 * list scrolls. An inner scroll listener reruns updatePinnedView on every scroll, which finds the
 * nearest section row at or above the top and builds a detached view for it with the adapter. It
 * then works out how far the next section row pushes that view up. dispatchDraw paints the cached
 * view, its shadow and the index bar over the children. Adapter, data and size changes clear the
 * cache so the view is rebuilt. Touches go to the index bar first and reach the list only when it
 * declines them.
 */
package com.taltevo.android.sdk.widget.pinnedsectionlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (those of a view type the adapter calls pinned) stick to the top
 * while their section scrolls under them, pushed up by the next section row; with an optional
 * shadow under the pinned row and an optional letter index bar at the right edge.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Rows whose view type this method accepts are section rows; an adapter that does not
     * implement this interface turns pinning off.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Detached view drawn over the list; null means nothing is pinned, or the cache was cleared
     * and is rebuilt on the next scroll.
     */
    private View mPinnedView;
    /**
     * List position, header rows included, of the section row cached in mPinnedView; -1 when none.
     */
    private int mPinnedPosition = -1;
    /**
     * Zero, or negative while the next section row pushes the pinned view up off the top.
     */
    private int mTranslateY;
    private boolean mShadowVisible = true;
    private GradientDrawable mShadow;
    private IndexBarView mIndexBarView;
    private boolean mIndexBarVisible = true;
    /**
     * The caller's listener; the list's own listener is always the inner one from init, which
     * forwards to this one.
     */
    private OnScrollListener mOuterScrollListener;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x66000000, 0x00000000});
        // super is called so the override below does not capture the inner listener as the
        // caller's.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The pinned view is updated before the caller is told, so the caller sees the
                // list already settled.
                updatePinnedView(firstVisibleItem, visibleItemCount);
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only the caller's listener is stored, so setting one never removes the pinning listener.
        mOuterScrollListener = l;
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    public void setIndexBarView(IndexBarView indexBarView) {
        mIndexBarView = indexBarView;
        indexBarView.attachTo(this);
        // If the list is already laid out the bar is placed now; otherwise onSizeChanged places
        // it.
        if (getWidth() > 0) {
            indexBarView.layoutIn(getWidth(), getHeight());
        }
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        if (mIndexBarView != null) {
            mIndexBarView.setPreviewView(previewView);
        }
    }

    public void setIndexBarVisibility(boolean visible) {
        mIndexBarVisible = visible;
        invalidate();
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // A list with header or footer views wraps the adapter, so it is unwrapped before the
        // interface check.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(int position) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        // A list position becomes an adapter index by subtracting the header count, so header and
        // footer rows are never section rows.
        int index = position - getHeaderViewsCount();
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return false;
        }
        return adapter.isItemViewTypePinned(adapter.getItemViewType(index));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        if (adapter == null || visibleItemCount == 0) {
            mPinnedView = null;
            return;
        }
        int section = -1;
        // Walks up from the top row and stops at the first header; e.g. with one header, first
        // visible 5 and section rows at 3 and 5, section becomes 5.
        for (int p = firstVisibleItem; p >= getHeaderViewsCount(); p--) {
            if (isPinned(p)) {
                section = p;
                break;
            }
        }
        // A section row at the very top already shows in place.
        if (section < 0 || (section == firstVisibleItem && getChildAt(0) != null && getChildAt(0).getTop() >= 0)) {
            mPinnedView = null;
            mPinnedPosition = -1;
            invalidate();
            return;
        }
        // The view is rebuilt only when the section changes or the cache was cleared; a null
        // convertView keeps it apart from the list's recycled children.
        if (section != mPinnedPosition || mPinnedView == null) {
            View view = adapter.getView(section - getHeaderViewsCount(), null, this);
            // Exactly the list's width inside padding and an unbounded height, so the row takes
            // its natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            mPinnedView = view;
            mPinnedPosition = section;
        }
        mTranslateY = 0;
        // Only the first section row below the top is checked; getChildAt(i) counts from the first
        // visible row.
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(firstVisibleItem + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < mPinnedView.getHeight()) {
                    // E.g. pinned height 40 with the next section row's top at 25 gives -15, so
                    // the pinned bottom meets that row.
                    mTranslateY = next.getTop() - mPinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedView = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        mPinnedView = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width feeds the cached view's measure spec, so a resize forces a rebuild.
        mPinnedView = null;
        if (mIndexBarView != null) {
            mIndexBarView.layoutIn(w, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the pinned view lies above them.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            // The view was laid out at 0,0, so padding and the push-up offset are applied here.
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            mPinnedView.draw(canvas);
            if (mShadowVisible) {
                // A 4 dp gradient sits just below the pinned view in the same shifted coordinates.
                int shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
                mShadow.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + shadowHeight);
                mShadow.draw(canvas);
            }
            canvas.restore();
        }
        if (mIndexBarView != null && mIndexBarVisible) {
            mIndexBarView.drawIn(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the bar takes an event here, the list steals the gesture from its children.
        if (mIndexBarView != null && mIndexBarVisible && mIndexBarView.onHostTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIndexBarView != null && mIndexBarVisible && mIndexBarView.onHostTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
