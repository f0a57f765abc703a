/*
 * A fixed 45 × 48 dp frame holding one centred grey letter, sized from the display density when it
 * is built; setLetter only replaces the text.
 */
package com.taltevo.android.sdk.widget.lettersectionslistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The narrow cell left of a section's rows that shows the section's letter.
 */
public class LetterSectionCell extends FrameLayout {

    private final TextView mTextView;

    public LetterSectionCell(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px: at a density of 2.0 the cell is 90 × 96 px, and the cast drops any fraction.
        setLayoutParams(new LayoutParams((int) (45 * density), (int) (48 * density)));
        mTextView = new TextView(context);
        // Sized in SP rather than pixels so the letter follows the user's font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLetter(String letter) {
        mTextView.setText(letter);
    }
}
