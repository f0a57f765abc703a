/*
 * Shows a centered upgrade prompt with no title bar. It holds HTML-rendered content, a progress
 * bar with percentage text, and confirm and cancel buttons. Every constructor ends in initContent,
 * which sets up the window and binds the public view fields, so the setters only work after
 * construction. Either button calls the optional listener and then dismisses the dialog.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;

/**
 * Description : 更新提示框
 */
public class UpgradeDialog extends Dialog {

    public ProgressBar progressBar;
    public TextView tvContent;
    public TextView tvProgress;

    public TextView tvCancel;
    public TextView tvConfirm;

    private LinearLayout btnLinear;
    private String mContent;
    private boolean mIsLeftCenter = false;

    OnConfirmClickedListener mListener;

    /**
     * Resolves the string resource and delegates, so the content is handled exactly as in the
     * String constructor.
     */
    public UpgradeDialog(Context context, int contentStringRes, OnConfirmClickedListener listener) {
        this(context, context.getResources().getString(contentStringRes), listener);
    }

    public UpgradeDialog(Context context, String mContent, OnConfirmClickedListener listener) {
        super(context);
        this.mContent = mContent;
        this.mListener = listener;
        initContent();
    }

    /**
     * Sets mIsLeftCenter before initContent runs, because initContent reads it to left-align the
     * content.
     */
    public UpgradeDialog(Context context, String mContent, boolean mIsLeftCenter, OnConfirmClickedListener mListener) {
        super(context);
        this.mContent = mContent;
        this.mListener = mListener;
        this.mIsLeftCenter = mIsLeftCenter;
        initContent();
    }

    private void initContent() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        Window window = getWindow();
        // Android throws if requestFeature is called after setContentView, so the title bar is
        // removed before the layout is set below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.bg_transparent);
        // Pushes the centered-gravity attributes back to the window so they take effect.
        onWindowAttributesChanged(layoutParams);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_upgrade);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvContent = (TextView) findViewById(R.id.waiting_dialog_content);
        tvProgress = (TextView) findViewById(R.id.show_progress);
        tvCancel = (TextView) findViewById(R.id.dialog_prompt_cancel);
        tvConfirm = (TextView) findViewById(R.id.dialog_prompt_confirm);
        btnLinear = (LinearLayout) findViewById(R.id.btn_linear);
        if (mIsLeftCenter) {
            tvContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        // Empty content hides the text view entirely. Otherwise the content is parsed as HTML, so
        // tags such as bold render as formatting instead of showing literally.
        if (Utils.isNullString(mContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(Html.fromHtml(mContent));
        }
        tvCancel.setOnClickListener(mMildClickListener);
        tvConfirm.setOnClickListener(mMildClickListener);
    }

    /**
     * Clamps values outside 0 to 100 to the nearest end. For example, -5 shows 0%, 150 shows 100%,
     * and 42 moves the bar to 42 and shows "42%".
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > 100) {
            if (progress < 0) {
                progressBar.setProgress(0);
                tvProgress.setText("0%");
            } else if (progress <= 100) {

            } else {
                progressBar.setProgress(100);
                tvProgress.setText("100%");
            }
        } else {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
        }
    }

    public void setBtnHidden(boolean isHidden) {
        if (isHidden) {
            btnLinear.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.INVISIBLE);
        } else {
            btnLinear.setVisibility(View.INVISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null is ignored and the old text stays. Unlike the constructor, the text is set literally
     * without HTML parsing and visibility is not changed, so a view hidden for empty initial
     * content stays hidden.
     */
    public void setContent(String content) {
        if(content == null){
            return;
        }
        tvContent.setText(content);
    }

    /**
     * A highlighted button uses the app module's blue color; otherwise it uses the SDK module's
     * grey.
     */
    public void setConfirmHint(String content, boolean isHighlight){
        tvConfirm.setText(content);
        if(isHighlight) {
            tvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue));
        } else {
            tvConfirm.setTextColor(ContextCompat.getColor(getContext(), com.taltevo.android.sdk.R.color.text_grey));
        }
    }

    /**
     * Uses the same coloring rule as setConfirmHint, applied to the cancel button.
     */
    public void setCancelHint(String content, boolean isHighlight){
        tvCancel.setText(content);
        if(isHighlight) {
            tvCancel.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue));
        } else {
            tvCancel.setTextColor(ContextCompat.getColor(getContext(), com.taltevo.android.sdk.R.color.text_grey));
        }
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    /**
     * 按钮callback
     */
    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            // The listener is optional; without one, both buttons only dismiss. When present, it
            // is called before dismiss.
            if (v.getId() == R.id.dialog_prompt_confirm) {
                if (mListener == null) {

                } else {
                    mListener.onConfirmClicked();
                }
                dismiss();
            } else if (v.getId() == R.id.dialog_prompt_cancel) {
                if (mListener == null) {

                } else {
                    mListener.onCancelClicked();
                }
                dismiss();
            }
        }
    };

    /**
     * Receives the two button clicks; each callback fires just before the dialog dismisses itself.
     */
    public interface OnConfirmClickedListener {
        public void onCancelClicked();

        public void onConfirmClicked();
    }
}
