/*
 * Adds no behaviour to SwitchCompat. The three constructors pass the context, attributes and
 * default style straight through, so the view can be built in code or inflated from layout XML.
 */
package com.taltevo.android.vendor.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch; callers listen through CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
