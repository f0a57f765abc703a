/*
 * Keeps a checked flag on a text view and feeds it into the drawable state. setChecked and toggle
 * change the flag and ask for a drawable-state refresh. The refresh calls back into
 * onCreateDrawableState, which adds state_checked only while the flag is set.
 */
package com.taltevo.android.vendor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A TextView that keeps a checked state, so a list or grid in choice mode can mark it and its
 * background selector can draw state_checked.
 */
public class CheckableTextView extends TextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked;

    public CheckableTextView(Context context) {
        super(context);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Equal values are skipped so an unchanged flag causes no drawable-state refresh.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has a free place to write
        // state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
