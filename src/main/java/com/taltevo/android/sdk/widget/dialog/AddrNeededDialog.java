/*
 * Shows a centered prompt with a fixed title, an optional description and one button; touching
 * outside does not close it. When a listener is set, it hears one outcome per dismissal. Pressing
 * the button calls onAuthVerity, sets the flag and dismisses. Any other dismissal, such as the
 * back key, reaches the dismiss listener with the flag still false and calls onCancel.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;

/**
 * 地址未认证或待审核对话框
 * 去认证或请尽快完成
 * */
public class AddrNeededDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    private String descString;

    private OnAuthVerity mListener;

    /**
     * Set before dismiss() in onClick, so the dismiss listener can tell a button press from a
     * cancel.
     */
    private boolean isAuthVeritied = false;

    public AddrNeededDialog(Context context, OnAuthVerity listener, String desc) {
        super(context);
        mContext = context;
        mListener = listener;
        descString = desc;
        isAuthVeritied = false;

        initView();
    }

    private void initView(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        onWindowAttributesChanged(layoutParams);
        setCanceledOnTouchOutside(false);

        View contextView = LayoutInflater.from(mContext).inflate(Res.layout(mContext, "dialog_request"), null);

        // The dialog is four fifths of the display width; a 1080px display gives 864px.
        setContentView(contextView, new ViewGroup.LayoutParams(StaticUtils.getDisplayWidth()*4/5, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = (TextView) findViewById(Res.id(mContext, "dialog_tv_re_title"));
        tvTitle.setText(getContext().getString(Res.string(mContext, "dialog_title_hint")));
        tvTitle.setGravity(Gravity.CENTER);

        // With a null or empty description, the grey content view keeps whatever text the layout
        // gives it.
        if (!Utils.isNullString(descString)) {
            TextView tvDesc = (TextView) findViewById(Res.id(mContext, "dialog_tv_re_content_grey"));
            tvDesc.setText(descString);
        }

        findViewById(Res.id(mContext, "dialog_btn_re_button")).setOnClickListener(this);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null && !isAuthVeritied)
                    mListener.onCancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button's id is resolved against the application context. With a null listener this
        // branch never runs, so the button leaves the dialog open.
        if(v.getId() == Res.id(TaltevoApp.getContext(), "dialog_btn_re_button") && mListener != null) {
            mListener.onAuthVerity();
            isAuthVeritied = true;
            dismiss();
        }
    }

    public interface OnAuthVerity{
        void onAuthVerity();
        void onCancel();
    }
}
