/*
 * An EditText that shows a clear icon as its right compound drawable, only while it has focus and
 * holds text. It registers itself as its own focus and text listener, and recomputes the icon's
 * visibility on each focus change and each text change. A tap released over the icon's strip at
 * the right end empties the text. Focus listeners set from outside are kept aside and called after
 * the icon is updated, so they never replace this one.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties the field.
 */
public class CleanableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Holds the caller's focus listener, because the view's real focus listener is always this
     * object.
     */
    private OnFocusChangeListener mOuterFocusListener;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. One set in the layout is used as the clear icon; only
        // without it is the resource found by name loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            int id = Res.drawable(getContext(), "ic_edit_clear");
            if (id != 0) {
                mClearDrawable = getResources().getDrawable(id);
            }
        }
        if (mClearDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set to
            // its intrinsic size or the icon would not show.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Calls super directly, because the override below only stores the listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // Starts hidden, including a right drawable that came from the layout, until the field has
        // focus and text.
        setClearIconVisible(false);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOuterFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on the right drawable actually shown, so a hidden icon is never tapped.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Example: width 500, right padding 20 and an icon 40 wide make the tappable strip x
            // from 440 to 500, across the icon and the padding to its right.
            if (event.getX() > right - getCompoundDrawables()[2].getBounds().width() && event.getX() < getWidth()) {
                setText("");
            }
        }
        // The event still goes to EditText, so the cursor and focus behave as usual after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (mOuterFocusListener != null) {
            mOuterFocusListener.onFocusChange(v, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are and changes only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // With no clear icon, text changes leave the right drawable alone.
        if (mClearDrawable != null) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
