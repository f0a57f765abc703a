/*
 * Centered confirm dialog with an optional title, optional HTML content and cancel/confirm
 * buttons. Each constructor stores its arguments, then calls initContent, which builds the window
 * and looks up the four text views. The setters only restyle those views, so they can be used any
 * time after construction. Clicking confirm or cancel calls the matching listener method and then
 * dismisses. Closing the dialog by touching outside calls neither method.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;

/**
 * 确认操作对话框
 * */
public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private String mContent;

    private OnConfirmClickedListener mListener;
    private TextView tvCancel, tvConfirm, tvTitle, tvContent;
    /**
     * Both colours are resolved once, when the class is initialised, through the application
     * context, so that context must exist before the first ConfirmDialog is created.
     */
    private static final int sGrey = TaltevoApp.getContext().getResources().getColor(Res.color(TaltevoApp.getContext(), "text_grey"));
    private static final int sGreen = TaltevoApp.getContext().getResources().getColor(Res.color(TaltevoApp.getContext(), "sdk_text_color_theme"));
    private String mTitle;

    private boolean mIsLeftCenter = false;

    public ConfirmDialog(Context context, String title, String content, OnConfirmClickedListener listener) {
        super(context);
        mTitle = title;
        mContent = content;
        mListener = listener;
        initContent();
    }

    /**
     * The flag must be assigned before initContent, since initContent reads it to pick the content
     * gravity.
     */
    public ConfirmDialog(Context context, String title, String content, boolean mIsLeftCenter, OnConfirmClickedListener listener) {
        super(context);
        mTitle = title;
        mContent = content;
        mListener = listener;
        this.mIsLeftCenter = mIsLeftCenter;
        initContent();
    }

    public ConfirmDialog(Context context, int title, int content, OnConfirmClickedListener listener) {
        // Both resource ids are turned into strings here, and invalid ids throw before the dialog
        // is built.
        this(context, context.getResources().getString(title), context.getResources().getString(content), listener);
    }

    private void initContent(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(Res.color(getContext(), "bg_transparent"));

        onWindowAttributesChanged(layoutParams);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout(getContext(), "dialog_confirm"));

        tvTitle = (TextView) findViewById(Res.id(getContext(), "tv_confirm_title"));
        tvContent = (TextView)findViewById(Res.id(getContext(), "tv_confirm_explain"));
        tvCancel = (TextView) findViewById(Res.id(getContext(), "dialog_prompt_cancel"));
        tvConfirm = (TextView) findViewById(Res.id(getContext(), "dialog_prompt_confirm"));

        if (mIsLeftCenter) {
            tvContent.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }

        // A null or empty title removes the title view from the layout instead of leaving a blank
        // row.
        if (Utils.isNullString(mTitle))
            tvTitle.setVisibility(View.GONE);
        else
            tvTitle.setText(mTitle);

        if (Utils.isNullString(mContent)){
            tvContent.setVisibility(View.GONE);
        }else{
            // Content is parsed as HTML, so tags in it become formatting and a literal less-than
            // sign must be escaped.
            tvContent.setText(Html.fromHtml(mContent));
        }

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with values resolved through the application context; clicks on any
        // other view do nothing.
        if(v.getId() == Res.id(TaltevoApp.getContext(), "dialog_prompt_confirm")) {
            if (mListener != null) {
                mListener.onConfirmClicked();
            }
            dismiss();
        }else if(v.getId() == Res.id(TaltevoApp.getContext(), "dialog_prompt_cancel")) {
            if (mListener != null) {
                mListener.onCancelClicked();
            }
            dismiss();
        }
    }


    public interface OnConfirmClickedListener{
        void onConfirmClicked();
        void onCancelClicked();
    }

    /**
     * isEnable chooses only the theme green or the grey colour; the button still responds to
     * clicks either way.
     */
    public void setConfirmHint(String hint, boolean isEnable){
        tvConfirm.setText(hint);
        if (isEnable)
            tvConfirm.setTextColor(sGreen);
        else
            tvConfirm.setTextColor(sGrey);
    }

    public void setCancelHint(String hint, boolean isEnable){
        tvCancel.setText(hint);
        if (isEnable)
            tvCancel.setTextColor(sGreen);
        else
            tvCancel.setTextColor(sGrey);
    }

    public void setContentGravity(int gravity){
        tvContent.setGravity(gravity);
    }
    public void setContentColor(int color){
        tvContent.setTextColor(color);
    }
}
