/*
 * Changes how AppBarLayout handles a nested fling by deciding whether the fling counts as consumed
 * before the default behavior runs. The two constructors allow creating it in code or from layout
 * attributes.
 */
package com.taltevo.android.vendor.modual.punch.tools;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof ScrollingView) {
            ScrollingView scrollingView = ((ScrollingView) target);
            // A positive velocityY always counts as consumed. Otherwise the fling counts as
            // consumed only while the child is scrolled away from its top: offset 120 gives true
            // and offset 0 gives false. Targets that are not a ScrollingView keep the caller's
            // flag.
            consumed = velocityY > 0 ? true : scrollingView.computeVerticalScrollOffset() > 0;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
