/*
 * Changes only how touch events are dispatched, and passes each event on unchanged.
 */
package com.taltevo.android.sdk.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager nested in a scrolling parent: while touched it keeps the parent from taking the
 * gesture, so horizontal swipes page this pager.
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getAction();
            // Every event except up and cancel sets the flag again, because a parent clears it on
            // each new down; up and cancel release it, so the parent can take later gestures.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
