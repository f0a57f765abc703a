/*
 * Turns raw touches on one RecyclerView into item clicks and long clicks. Every event the touch
 * listener sees goes to a single gesture detector. Its single-tap-up and long-press callbacks find
 * the child under the touch point and pass that child's view holder to the subclass. Touches that
 * land between children or on padding are dropped.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item click and long click for a RecyclerView, found from the touched child's view holder.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetectorCompat mGestureDetector;
    private final RecyclerView recyclerView;

    /**
     * The RecyclerView given here is the one searched for children, so this listener must be
     * registered on that same view.
     */
    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderAt(e);
                if (vh != null) {
                    onItemClick(vh);
                }
                // Returns true for the tap even when no child was hit.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderAt(e);
                if (vh != null) {
                    onItemLongClick(vh);
                }
            }
        });
    }

    /**
     * Returns null when the point hits no child, for example a gap or padding.
     */
    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The event is fed before returning false so the detector sees the down event. Returning
        // false leaves scrolling and child clicks to the RecyclerView.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
}
