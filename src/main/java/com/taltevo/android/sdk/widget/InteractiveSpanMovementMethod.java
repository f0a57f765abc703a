/*
 * Routes touches on a TextView's text to the TouchableSpan under the finger and falls back to
 * standard link handling everywhere else. One shared instance serves every TextView, since the
 * class keeps no per-view state.
 */
package com.taltevo.android.sdk.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that first hands a touch to the TouchableSpan under it, so such spans can
 * show a pressed state and handle their own clicks.
 */
public class InteractiveSpanMovementMethod extends LinkMovementMethod {

    private static InteractiveSpanMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new InteractiveSpanMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch into layout coordinates by removing padding and adding scroll; for
        // example, x 100 with 20 px of left padding and scrollX 0 gives 80.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range finds every TouchableSpan covering that offset. Only the first
            // one gets the event, and its result is returned directly, so LinkMovementMethod never
            // sees that touch.
            TouchableSpan[] spans = buffer.getSpans(off, off, TouchableSpan.class);
            if (spans.length > 0) {
                return spans[0].onTouchEvent(event, widget);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
