/*
 * Shows a centred, title-less text-input dialog. The title comes from the caller, and the hint and
 * confirm label come from named string resources. The constructor builds all widgets through
 * initViews before the dialog is shown. Confirm hides the keyboard, dismisses the dialog, then
 * passes the typed text and the caller's View to OnInputDialogListener; Cancel only hides the
 * keyboard and dismisses.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;

public class RecommendDialog extends Dialog implements View.OnClickListener {
    private View mView;
    private TextView tvTitle, tvCancel, tvOk;
    private EditText etInput;
    private String mTitle;
    private OnInputDialogListener mListener;
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    private Context mContext;
    /**
     * The view argument is never displayed. It is only returned unchanged as the first argument of
     * onInputDone.
     */
    public RecommendDialog(Context context, String title, View view, OnInputDialogListener listener) {
        super(context);
        mContext = context;
        mView = view;
        mTitle = title;
        mInputType= -1;
        mListener = listener;
        initViews();
    }


    private void initViews() {
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        Window window = getWindow();
        // requestFeature must come before setContentView below, because Android rejects window
        // features requested after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout(mContext, "dialog_input"));
        tvTitle = (TextView) findViewById(Res.id(mContext, "tv_title"));
        tvCancel = (TextView) findViewById(Res.id(mContext, "tv_cancel"));
        tvOk = (TextView) findViewById(Res.id(mContext, "tv_ok"));
        etInput = (EditText) findViewById(Res.id(mContext, "et_content"));
        tvTitle.setText(mTitle);
        etInput.setHint(Res.string(mContext, "dialog_hint_recommend_group"));
        tvOk.setText(Res.string(mContext, "button_confirm"));

        // -1 means no override. Only a value other than -1 replaces the input type defined in the
        // dialog_input layout.
        if(-1 != mInputType){
            etInput.setInputType(mInputType);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public String getContent() {
        return etInput == null ? "" : etInput.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int TV_CANCEL = Res.id(TaltevoApp.getContext(), "tv_cancel");
        int TV_OK = Res.id(TaltevoApp.getContext(), "tv_ok");
        // Ids are resolved by name at runtime, so they are fetched on each click and compared with
        // if, not switch. The dialog is dismissed before the listener runs, but etInput still
        // holds the text that getContent reads.
        if (v.getId() == TV_OK) {
            dismissDialog();
            if (mListener != null) {
                mListener.onInputDone(mView, getContent());
            }
        } else if (v.getId() == TV_CANCEL) {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        SmileyUtils.hideSoftInput(getContext(), etInput);
        dismiss();
    }


    public interface OnInputDialogListener {
        public void onInputDone(View view, String content);
    }
}
