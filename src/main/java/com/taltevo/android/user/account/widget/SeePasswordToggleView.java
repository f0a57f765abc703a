/*
 * An image button that switches a linked EditText between masked and plain display on each click.
 * It keeps the current state in the view's tag, where true means the text is shown, and swaps the
 * icon to match. All constructors call init, which sets the hidden icon and the click handler.
 * setEditText must be called before the text field is affected; until then a click only flips the
 * tag and the icon.
 */
package com.taltevo.android.user.account.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

public class SeePasswordToggleView extends ImageButton {

    EditText mEditText;

    public SeePasswordToggleView(Context context) {
        super(context);
        init();
    }

    public SeePasswordToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeePasswordToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setImageResource(R.drawable.ic_password_unsee_icon);
        setOnClickListener(mMildClickListener);
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            // A null tag counts as hidden, so the first click always reveals the text.
            if (getTag() != null && (boolean)getTag()) {
                setTag(false);
                setImageResource(R.drawable.ic_password_unsee_icon);
                // Each text change is guarded separately because mEditText stays null until
                // setEditText is called.
                if (mEditText != null) mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                setTag(true);
                setImageResource(R.drawable.ic_password_see_icon);
                if (mEditText != null) mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

            // Puts the caret after the last character once the display method has changed, in
            // either direction.
            if (mEditText != null) mEditText.setSelection(mEditText.getText().length());
        }
    };

}
