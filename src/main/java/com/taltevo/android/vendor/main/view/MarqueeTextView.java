/*
 * A single-line TextView that marquees endlessly while scrolling is on and ends with an ellipsis
 * otherwise.
 */
package com.taltevo.android.vendor.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) while scrolling is on, without needing the focus.
 */
public class MarqueeTextView extends TextView {

    private boolean mScroll;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
        setEllipsize(scroll ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(scroll);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only when it reports focus or selection; reporting focus while
        // scrolling lets it run without real focus.
        return mScroll || super.isFocused();
    }
}
