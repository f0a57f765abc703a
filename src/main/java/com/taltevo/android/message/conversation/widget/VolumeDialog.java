/*
 * Shows a centred, undimmed, untitled dialog with an animated volume image and a hint line while a
 * voice message is recorded. setRecordState switches it between a recording look and a cancel
 * look. The constructor casts its context to Activity, so the dialog must be built from an
 * activity context, and that activity's runOnUiThread carries every image and text update.
 */
package com.taltevo.android.message.conversation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;

public class VolumeDialog extends Dialog {

    private ImageView mView;
    private AnimationDrawable mDrawable;
    private TextView mTextView;
    private Activity mActivity;

    public VolumeDialog(Context context) {
        super(context);
        // A context that is not an Activity fails here with a ClassCastException.
        mActivity = (Activity) context;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0f;
        Window window = getWindow();
        window.setWindowAnimations(Res.style(context, "voice_dialog_anim"));
        // requestFeature has to come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(Res.color(context, "bg_transparent"));
        // Applies the gravity and zero dim set on the attributes above.
        onWindowAttributesChanged(layoutParams);
        setCanceledOnTouchOutside(false);
        setContentView(Res.layout(context, "dialog_volume"));
        mView = (ImageView) findViewById(Res.id(context, "iv_volume_dialog"));
        mTextView = (TextView) findViewById(Res.id(context, "tv_volume_dialog"));
        // The record animation is loaded and started on the UI thread; setRecordState(false)
        // reloads it the same way.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDrawable = (AnimationDrawable) mActivity.getResources().getDrawable(
                        Res.anim(getContext(), "voice_record"));
                mView.setImageDrawable(mDrawable);
                mDrawable.start();
            }
        });
    }

    public void setRecordState(final boolean isCancel) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Cancel replaces the animation with a static icon, which is why the non-cancel
                // branch reloads and restarts the animation rather than resuming it.
                if (isCancel) {
                    mView.setImageResource(Res.drawable(getContext(),
                            "ic_cancel_record"));
                    mTextView.setText(Res.string(getContext(),
                            "dialog_voice_cancel"));
                    mTextView.setBackgroundColor(mActivity.getResources()
                            .getColor(Res.color(getContext(), "voice_cancel")));
                } else {
                    mDrawable = (AnimationDrawable) mActivity.getResources().getDrawable(
                            Res.anim(getContext(), "voice_record"));
                    mView.setImageDrawable(mDrawable);
                    mDrawable.start();
                    mTextView.setText(Res.string(getContext(),
                            "dialog_slip_to_cancel_record"));
                    mTextView.setBackgroundColor(mActivity.getResources()
                            .getColor(Res.color(getContext(), "voice_send")));
                }

            }
        });

    }

}
