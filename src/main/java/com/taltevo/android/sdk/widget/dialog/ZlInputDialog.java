/*
 * Builds and shows an input dialog whose only content view is an EditText inflated from a layout,
 * wrapped around an AlertDialog.Builder. Constructors store any given text and then call init,
 * which creates the EditText and the builder. The chained setters push title, hint, text and
 * button callbacks into those two objects, so they only work after init has run. Button clicks go
 * to an OnButtonClickListener together with this wrapper, and getContent reads the typed text
 * back. show can be called again and again because it detaches the EditText before each new dialog
 * is built.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taltevo.android.R;
import com.taltevo.android.tools.DensityUtils;

/**
 * describe:
 * <p> 自定义dialog类，主要功能是弹出输入内容的对话框</p>
 */
public class ZlInputDialog {

    /**
     * Context used to inflate the EditText, to build the dialog and to look up the input method
     * service in show.
     */
    private Context mContext;
    private AlertDialog.Builder mAlertDialogBuilder;
    private EditText mEditText;

    /** 标题 */
    private String mTitle;
    /** 提示 */
    private String mHint;
    /** 内容 */
    private String mContent;

    /**
     * Callback for both buttons; position gets the which value AlertDialog passes, a
     * DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public interface OnButtonClickListener {
        void onClick(ZlInputDialog zlDialog, int position);
    }

    public ZlInputDialog(Context context) {
        mContext = context;
        init();
    }

    /**
     * The fields are set before init so that init applies this title, hint and text to the new
     * views.
     */
    public ZlInputDialog(Context context, String title, String hint, String content) {
        mContext = context;
        mTitle = title;
        mHint = hint;
        mContent = content;
        init();
    }

    /**
     * Resource ids cannot go into the String fields, so init first runs with them null, and the id
     * overloads are then applied to the built views.
     */
    public ZlInputDialog(Context context, int title, int hint, int content) {
        mContext = context;
        init();
        setTitle(title);
        setHint(hint);
        setContent(content);
    }

    private void init() {
        // Inflated with no parent; the layout's root must be an EditText or this cast fails.
        mEditText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.layout_input_alertdialog, null);
        // The EditText is the dialog's whole custom view. It is inset 20 dp on the left, top and
        // right and 25 dp at the bottom, each converted to pixels for this context.
        mAlertDialogBuilder = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(mEditText, DensityUtils.dip2px(mContext, 20), DensityUtils.dip2px(mContext, 20), DensityUtils.dip2px(mContext, 20), DensityUtils.dip2px(mContext, 25));
        // With the one-argument constructor these fields are still null, so the hint and text
        // start empty.
        setHint(mHint);
        setContent(mContent);
    }

    public ZlInputDialog setTitle(String title) {
        mAlertDialogBuilder.setTitle(title);
        return this;
    }

    public ZlInputDialog setTitle(int title) {
        mAlertDialogBuilder.setTitle(title);
        return this;
    }

    public ZlInputDialog setHint(String hint) {
        mEditText.setHint(hint);
        return this;
    }

    public ZlInputDialog setHint(int hint) {
        mEditText.setHint(hint);
        return this;
    }

    /**
     * Moves the cursor to the end so typing continues after the prefilled text; for example "abc"
     * puts the cursor at 3. A null value skips this step because it has no length.
     */
    public ZlInputDialog setContent(String content) {
        mEditText.setText(content);
        if (content != null) {
            mEditText.setSelection(content.length());
        }
        return this;
    }

    /**
     * Unlike the String overload, this does not move the cursor to the end of the text.
     */
    public ZlInputDialog setContent(int content) {
        mEditText.setText(content);
        return this;
    }

    /**
     * Reads the live EditText, so it returns what the user has typed, including when called from
     * inside a button callback.
     */
    public String getContent() {
        return mEditText.getText().toString();
    }

    public ZlInputDialog setPositiveButton(int textId, final OnButtonClickListener listener) {
        if (mAlertDialogBuilder == null) {
            return this;
        }
        // Wraps the listener so it receives this ZlInputDialog rather than the raw
        // DialogInterface; with a null listener the button only closes the dialog.
        mAlertDialogBuilder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(ZlInputDialog.this, which);
                }
            }
        });
        return this;
    }


    public ZlInputDialog setPositiveButton(CharSequence text, final OnButtonClickListener listener) {
        if (mAlertDialogBuilder == null) {
            return this;
        }
        mAlertDialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(ZlInputDialog.this, which);
                }
            }
        });
        return this;
    }

    public ZlInputDialog setNegativeButton(int textId, final OnButtonClickListener listener) {
        if (mAlertDialogBuilder == null) {
            return this;
        }
        mAlertDialogBuilder.setNegativeButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(ZlInputDialog.this, which);
                }
            }
        });
        return this;
    }

    public ZlInputDialog setNegativeButton(CharSequence text, final OnButtonClickListener listener) {
        if (mAlertDialogBuilder == null) {
            return this;
        }
        mAlertDialogBuilder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(ZlInputDialog.this, which);
                }
            }
        });
        return this;
    }

    public void show() {
        if (mAlertDialogBuilder == null) {
            return;
        }
        // Each builder show creates a new dialog that adds this same EditText. A View may have
        // only one parent, so it is first removed from the previous dialog's layout; adding it
        // again while still attached would throw.
        if (mEditText.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEditText.getParent()).removeView(mEditText);
        }
        mAlertDialogBuilder.show();
        // The keyboard request waits 100 ms so the new dialog window is attached and the EditText
        // can take focus; called at once it may have no effect.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 0);
            }
        },100);
    }
}
