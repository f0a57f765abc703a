/*
 * Builds a centered, title-less dialog with an optional title, optional image, optional message
 * and one confirm button, all filled from constructor arguments. Each constructor stores its
 * arguments and then calls initViews, which inflates the layout, hides text parts that are empty
 * and wires the button. A click dismisses the dialog and then calls OnSingleConfirmed, if one was
 * given. setContent and getContentTextView reach the message view after construction.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;

public class ConfirmSingleDialog extends Dialog {
    private Context mContext;
    private String mTitle;
    private String mContent;
    private String mConfirm;
    private OnSingleConfirmed mListener;
    /**
     * Zero, the default when an image-less constructor is used, leaves the image view at its
     * layout visibility; any other value is loaded as a drawable and shown.
     */
    private int mImageId;

    private TextView tvTitle;
    private ImageView ivImage;
    private TextView tvContent;
    private Button btnConfirm;

    public ConfirmSingleDialog(Context context, String title, String content, String confirm, OnSingleConfirmed listener) {
        super(context);
        mContext = context;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        mListener = listener;
        initViews();
    }

    public ConfirmSingleDialog(Context context, String title, String content, String confirm, int imageId, OnSingleConfirmed listener) {
        super(context);
        mContext = context;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        mListener = listener;
        mImageId = imageId;
        initViews();
    }

    /**
     * Leaves title and confirm text null, so the title view is hidden and the button keeps its
     * layout label.
     */
    public ConfirmSingleDialog(Context context, String content, OnSingleConfirmed listener) {
        super(context);
        mContext = context;
        mContent = content;
        mListener = listener;
        initViews();
    }

    private void initViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        Window w = getWindow();
        // requestFeature must come before setContentView below, because Android rejects feature
        // requests once content has been added.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        // Pushes the changed gravity back to the window so the dialog is centered.
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout(mContext, "dialog_confirm_single"));

        tvTitle = (TextView) findViewById(Res.id(mContext, "tv_title"));
        ivImage = (ImageView) findViewById(Res.id(mContext, "iv_image_content"));
        tvContent = (TextView) findViewById(Res.id(mContext, "tv_content"));
        btnConfirm = (Button) findViewById(Res.id(mContext, "btn_confirm"));

        if (!TextUtils.isEmpty(mTitle))
            tvTitle.setText(mTitle);
        else
            tvTitle.setVisibility(View.GONE);
        if (mImageId != 0) {
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageDrawable(mContext.getResources().getDrawable(mImageId));
        }
        if (!TextUtils.isEmpty(mContent))
            tvContent.setText(mContent);
        else
            tvContent.setVisibility(View.GONE);
        // With empty confirm text the button keeps the label defined in the layout.
        if (!TextUtils.isEmpty(mConfirm))
            btnConfirm.setText(mConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is already dismissed when onConfirmed runs.
                dismiss();
                if (mListener != null)
                    mListener.onConfirmed();
            }
        });
    }

    public TextView getContentTextView(){
        return tvContent;
    }

    /**
     * Only sets the text; a message view hidden at construction because content was empty stays
     * hidden.
     */
    public void setContent(String content){
        tvContent.setText(content);
    }

    public interface OnSingleConfirmed {
        void onConfirmed();
    }
}
