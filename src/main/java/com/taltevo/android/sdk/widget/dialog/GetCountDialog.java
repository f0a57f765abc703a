/*
 * Shows a centered dialog listing counter rows that a subclass supplies, with cancel and confirm
 * actions. The constructor creates the list, lets addItem fill it, then initContent inflates the
 * layout and adds each row to the content container in list order. Confirm hands the same list
 * back to the listener, so chosen values are read from each row's getCount.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

import java.util.ArrayList;

public abstract class GetCountDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;

    private ArrayList<GetCountDialogItem> mArrayList;
    private String mTitle;

    private LinearLayout llContent;

    private OnConfirmClickedListener mListener;

    public interface OnConfirmClickedListener {
        void onConfirmClicked(ArrayList<GetCountDialogItem> arrayList) ;
        void onCancelClicked();
    }

    public GetCountDialog(Context context, String title, OnConfirmClickedListener listener) {
        super(context);
        mTitle = title;
        mListener = listener;

        mArrayList = new ArrayList<>();
        // addItem runs inside this constructor, before any subclass constructor body, so
        // implementations must not rely on subclass fields being assigned yet.
        addItem(mArrayList);

        initContent();
    }

    private void initContent() {
        WindowManager.LayoutParams l = getWindow().getAttributes();
        l.gravity = Gravity.CENTER;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(Res.color(getContext(),"bg_transparent"));
        onWindowAttributesChanged(l);
        setCanceledOnTouchOutside(true);
        setContentView(Res.layout(getContext(),"dialog_get_count"));

        tvTitle = (TextView) findViewById(Res.id(getContext(),"tv_get_count_dialog_title"));
        llContent = (LinearLayout) findViewById(Res.id(getContext(),"ll_get_count_dialog_content"));
        tvCancel = (TextView) findViewById(Res.id(getContext(),"get_count_dialog_prompt_cancel"));
        tvConfirm = (TextView) findViewById(Res.id(getContext(),"get_count_dialog_prompt_confirm"));

        // Clears whatever the layout placed in the container so only the supplied rows show.
        llContent.removeAllViews();

        for(int i = 0; i < mArrayList.size(); i++) {
            llContent.addView(mArrayList.get(i));
        }

        tvTitle.setText(mTitle);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

    }

    public abstract void addItem(ArrayList<GetCountDialogItem> list);

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the clicked view's id; any
        // other view falls through with no action.
        int mTvCancel = Res.id(TaltevoApp.getContext(),"get_count_dialog_prompt_cancel");
        int mTvConfirm = Res.id(TaltevoApp.getContext(),"get_count_dialog_prompt_confirm");
        if (v.getId() == mTvCancel) {
            // The listener is called before dismiss, the reverse of the order used in
            // ConfirmSingleDialog.
            if (mListener != null)
                mListener.onCancelClicked();
            dismiss();
        } else if (v.getId() == mTvConfirm) {
            if (mListener !=null)
                mListener.onConfirmClicked(mArrayList);
            dismiss();
        }

    }

    /**
     * Both setters use views bound in initContent, which the constructor has already run.
     */
    public void setConFirmButtonText(String string) {
        tvConfirm.setText(string);
    }

    public void setCancelButtonText(String string) {
        tvCancel.setText(string);
    }
}
