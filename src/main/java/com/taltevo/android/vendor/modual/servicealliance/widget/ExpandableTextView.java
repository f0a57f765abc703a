/*
 * Starts folded to COLLAPSED_LINES with an end ellipsis and switches between that and unlimited
 * lines on each click. The ellipsis stays set while expanded, but it has no effect then because
 * the line limit is Integer.MAX_VALUE.
 */
package com.taltevo.android.vendor.modual.servicealliance.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A description that shows its first lines with an ellipsis and opens to its full text on a tap;
 * another tap folds it again.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;

    /**
     * False while folded. It starts false to match the line limit set in the constructor.
     */
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        // The view installs its own click listener, so a caller that calls setOnClickListener
        // replaces the toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
