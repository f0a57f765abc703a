/*
 * Shows a centered dialog with a title and one text field, prefilled with hint and content, and
 * returns the typed text to OnInputDialogListener together with a caller-supplied View. The dialog
 * never uses that View; it is only passed back untouched with the text. initViews binds the
 * layout, starts OK grey, applies an input type unless it is -1, and keeps OK's color in step with
 * whether the field is empty. OK with text dismisses and then reports the input; cancel only
 * dismisses.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public class InputDialog extends Dialog implements View.OnClickListener {
    private final static int sGrey = TaltevoApp.getContext().getResources().
            getColor(Res.color(TaltevoApp.getContext(),"text_grey"));
    private final static int sGreen = TaltevoApp.getContext().getResources().
            getColor(Res.color(TaltevoApp.getContext(),"sdk_text_color_theme"));


    private View mView;
    private String mContent;
    private String mHint;
    private String mTitle;
    /**
     * Overwritten by both constructors, so this default takes effect in neither.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    private OnInputDialogListener mListener;

    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvOk;
    private EditText etInput;

    public interface OnInputDialogListener {
        void onInputDone(View view, String input);
    }

    public InputDialog(Context context, String title, String hint, String content, View view, OnInputDialogListener listener) {
        super(context);
        mView = view;
        mTitle = title;
        mHint = hint;
        mContent = content;
        mInputType = -1;
        mListener = listener;
        initViews();
    }

    /**
     * inputType takes InputType flags, for example InputType.TYPE_CLASS_NUMBER for digits only.
     */
    public InputDialog(Context context, String title, String hint, String content, View view, OnInputDialogListener listener, int inputType) {
        super(context);
        mView = view;
        mTitle = title;
        mHint = hint;
        mContent = content;
        mListener = listener;
        mInputType = inputType;
        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        Window w = getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout(getContext(),"dialog_input"));

        tvTitle = (TextView) findViewById(Res.id(getContext(),"tv_title"));
        tvCancel = (TextView) findViewById(Res.id(getContext(),"tv_cancel"));
        tvOk = (TextView) findViewById(Res.id(getContext(),"tv_ok"));
        etInput = (EditText) findViewById(Res.id(getContext(),"et_content"));

        tvTitle.setText(mTitle);
        etInput.setHint(mHint);
        // The watcher is attached below, after this setText, so prefilled content does not turn OK
        // green until the text changes.
        etInput.setText(mContent);

        tvOk.setTextColor(sGrey);
        tvOk.setClickable(false);

        // -1 keeps the input type defined in the layout
        if(-1 != mInputType){
            etInput.setInputType(mInputType);
        }

        if(null != mContent){
            // Places the cursor after the prefilled text; for content "abc" the selection index is
            // 3. Null content skips this step, since length would throw.
            etInput.setSelection(mContent.length());
        }

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change that leaves the field non-empty turns OK green; deleting the last
                // character turns it grey again.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    etInput.setError(null);
                    tvOk.setTextColor(sGreen);
                    tvOk.setClickable(true);
                }else {
                    tvOk.setTextColor(sGrey);
                    tvOk.setClickable(false);
                }
            }
        });

        // Asks for the soft keyboard to show when the dialog's window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public String getContent() {
        return etInput == null ? "" : etInput.getText().toString();
    }

    @Override
    public void onClick(View view) {
        int idTvOk = Res.id(TaltevoApp.getContext(),"tv_ok");
        int idTvCancel = Res.id(TaltevoApp.getContext(),"tv_cancel");
        if (view.getId() == idTvOk) {
            // Re-checks emptiness so an empty field never reaches the listener; dismissal comes
            // before the callback.
            if (!TextUtils.isEmpty(etInput.getText())) {
                dismiss();
                if (mListener != null)
                    mListener.onInputDone(mView, getContent());
            }
        }  else if (view.getId() == idTvCancel)
            dismiss();
    }
}
