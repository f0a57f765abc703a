/*
 * A vertical LinearLayout that, once inflated, adds a generated menu button after its layout
 * children and opens or closes by showing or hiding every other child. Clicks on that button or on
 * the layout itself call toggle, and open, close and toggle all lead into setItemsVisible, which
 * keeps mOpened in step with the children's visibility. With close-on-touch-outside set, a down
 * touch that reaches the layout's own onTouchEvent while open closes it.
 */
package com.taltevo.android.sdk.widget.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Column of floating buttons (its children in the layout) above a menu button that opens and
 * closes it; while closed only the menu button shows. Optionally a touch outside the buttons closes
 * it.
 */
public class FloatingActionMenu extends LinearLayout {

    private FloatingActionButton mMenuButton;
    private boolean mOpened;
    private boolean mCloseOnTouchOutside;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // End and bottom gravity keep the column aligned to the right and pushed down, so the menu
        // button, added last, sits at the bottom edge.
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built here and not in the constructor so it is added after the inflated children and
        // comes last in the vertical order.
        mMenuButton = new FloatingActionButton(getContext());
        mMenuButton.setImageResource(android.R.drawable.ic_input_add);
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        };
        mMenuButton.setOnClickListener(toggle);
        setOnClickListener(toggle); // a tap on the menu (by its id) opens it as its button does
        // As the last child it is told apart from the items by reference in setItemsVisible, not
        // by its index.
        addView(mMenuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts closed: every child but the menu button goes GONE and mOpened becomes false.
        close(false);
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * Picks the opposite of the current mOpened, so repeated clicks alternate between open and
     * closed.
     */
    public void toggle(boolean animate) {
        if (mOpened) {
            close(animate);
        } else {
            open(animate);
        }
    }

    public void open(boolean animate) {
        setItemsVisible(true);
    }

    public void close(boolean animate) {
        setItemsVisible(false);
    }

    private void setItemsVisible(boolean visible) {
        // Set before the loop, so isOpened and toggle see the new state even when there are no
        // item children.
        mOpened = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The menu button itself stays visible; only the item children change.
            if (child != mMenuButton) {
                // GONE and not INVISIBLE, so closed items take no space in the layout.
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    public void setClosedOnTouchOutside(boolean close) {
        mCloseOnTouchOutside = close;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, and only while open with the option set; consuming it keeps the
        // touch from the layout's default handling.
        if (mCloseOnTouchOutside && mOpened && event.getAction() == MotionEvent.ACTION_DOWN) {
            close(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
