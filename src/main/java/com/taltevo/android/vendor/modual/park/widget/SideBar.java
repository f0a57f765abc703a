/*
 * Draws the letters in equal-height slots down the view and maps each touch to a slot by its y
 * position. choose holds the slot being touched; it is set as the finger moves and reset to -1 on
 * lift or cancel. Both the listener and the dialog are updated only when the slot changes, so
 * dragging within one letter fires once.
 */
package com.taltevo.android.vendor.modual.park.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of index letters (setLetters); touching or sliding over a letter calls the listener with it
 * and shows it in the dialog text view until the finger lifts.
 */
public class SideBar extends View {
    private String[] letters = {};
    /**
     * -1 means no letter is touched; any other value indexes letters.
     */
    private int choose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLetters(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        // The old touched index would point into the previous array, so it is cleared.
        choose = -1;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        int width = getWidth();
        float singleHeight = (float) getHeight() / letters.length;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float x = width / 2f - paint.measureText(letters[i]) / 2f;
            // Centres the text in its slot: ascent is negative and descent positive, so
            // subtracting half their sum moves the baseline down to the vertical centre.
            float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            // Returning false with no letters leaves the touch unconsumed, so the rest of the
            // gesture goes elsewhere.
            return false;
        }
        // Scales y to a slot: with a 260 px view and 26 letters each slot is 10 px, so y = 35
        // gives 3.5, truncated to slot 3.
        int touched = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // A finger dragged past the bottom gives a slot of 26 or more with 26 letters, and
                // is ignored.
                if (touched != choose && touched >= 0 && touched < letters.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[touched]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[touched]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = touched;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
