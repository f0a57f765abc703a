/*
 * A horizontal LinearLayout that builds three TextViews in code, keeps them in mActions by index,
 * and sends each click to the listener method for that index. Position's ordinal is used as the
 * index into mActions, so the enum order must match the creation order. The setters taking a
 * Position, and setOnClickListener with the nested interface, are overloads. The inherited
 * versions still work on the whole bar.
 */
package com.taltevo.android.vendor.modual.punch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;

/**
 * A bar of three action buttons side by side: the first (resubmit), the second (reject) and the
 * third (agree). Each can be shown, hidden and coloured on its own; taps go to an OnClickListener.
 */
public class ZlActionView extends LinearLayout {

    public enum Position {
        FIRST, SECOND, THIRD
    }

    public interface OnClickListener {
        void onFirstActionClick(TextView textView);

        void onSecondActionClick(TextView textView);

        void onThirdActionClick(TextView textView);
    }

    /**
     * Indexes 0 to 2 match the ordinals of Position FIRST, SECOND and THIRD.
     */
    private final TextView[] mActions = new TextView[3];
    private OnClickListener mOnClickListener;

    public ZlActionView(Context context) {
        this(context, null);
    }

    public ZlActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] labels = {R.string.zl_action_first, R.string.zl_action_second, R.string.zl_action_third};
        for (int i = 0; i < mActions.length; i++) {
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            TextView action = new TextView(context);
            action.setText(labels[i]);
            action.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels; at density 2.0 this is 24 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            action.setPadding(padding, padding, padding, padding);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after construction still works;
                    // with none set, taps do nothing.
                    if (mOnClickListener == null) {
                        return;
                    }
                    switch (index) {
                        case 0:
                            mOnClickListener.onFirstActionClick((TextView) v);
                            break;
                        case 1:
                            mOnClickListener.onSecondActionClick((TextView) v);
                            break;
                        // Only index 2 reaches this case.
                        default:
                            mOnClickListener.onThirdActionClick((TextView) v);
                            break;
                    }
                }
            });
            // Zero width with weight 1 splits the bar evenly among visible buttons; a GONE button
            // gives up its share.
            addView(action, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mActions[i] = action;
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setTextColor(Position position, int color) {
        mActions[position.ordinal()].setTextColor(color);
    }

    public void setBackgroundColor(Position position, int color) {
        mActions[position.ordinal()].setBackgroundColor(color);
    }

    /**
     * GONE rather than INVISIBLE lets the remaining buttons widen to fill the space.
     */
    public void setVisibility(Position position, boolean visible) {
        mActions[position.ordinal()].setVisibility(visible ? VISIBLE : GONE);
    }
}
