package com.taltevo.android.sdk.widget;

import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Listens for {@code TextView} touch events.
 *
 * Used to implement touchable URLSpans, similar to LinkMovementMethod.
 */
public interface TouchableSpan {
    /**
     * Check for touch events and handle them accordingly.
     */
    boolean onTouchEvent(MotionEvent event, TextView textView);
}
