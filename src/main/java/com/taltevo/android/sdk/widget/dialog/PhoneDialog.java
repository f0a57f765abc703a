/*
 * Shows a bottom-anchored dialog with three actions for one phone number: open the dialer with it,
 * open the new-contact form with it prefilled, or cancel. Each constructor stores the number and
 * then calls init. init sets up the window, inflates the layout and wires the buttons, and each
 * button dismisses the dialog after acting.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltevo.android.sdk.widget.Res;

/**
 *  打电话对话框
 */
public class PhoneDialog extends Dialog {

    /**
     * Read by the button listeners at click time, not when init runs.
     */
    private String phoneNumber;

    protected PhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String phoneNumber) {
        super(context, cancelable, cancelListener);
        this.phoneNumber = phoneNumber;
        init(context);
    }

    public PhoneDialog(Context context, int theme, String phoneNumber) {
        super(context, theme);
        this.phoneNumber = phoneNumber;
        init(context);
    }

    public PhoneDialog(Context context, String phoneNumber) {
        super(context);
        this.phoneNumber = phoneNumber;
        init(context);
    }
    
    private void init(final Context context) {
    	// getAttributes returns the window's own parameter object, so these edits, BOTTOM gravity
    	// with its offsets, apply when the dialog is shown.
    	WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;// 设置x坐标
		params.y = -1000;// 设置y坐标
		params.gravity = Gravity.BOTTOM;
		this.onWindowAttributesChanged(params);
		this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		Window dialogWindow = getWindow();
		// Must precede the setContentView below, since window features cannot be requested once
		// content is added.
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setBackgroundDrawableResource(Res.drawable(context, "shape_bg_transparent"));
		dialogWindow.setWindowAnimations(Res.style(context, "bottom_dialog_anim"));
		LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(Res.layout(context, "dialog_phone"), null, false);
		// A minimum width larger than any screen makes the layout take the full width the window
		// allows.
		layout.setMinimumWidth(10000);

        setContentView(layout);

        Button call = (Button) layout.findViewById(Res.id(context, "btn_call"));
        Button contact = (Button) layout.findViewById(Res.id(context, "btn_contact"));
        Button cancle = (Button) layout.findViewById(Res.id(context, "btn_cancel"));

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in. It does not place the
                // call itself.
                Intent intentDial = new Intent(Intent.ACTION_DIAL);
                intentDial.setData(Uri.parse("tel:" + phoneNumber));
                context.startActivity(intentDial);
                dismiss();
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_INSERT on the contacts URI opens the add-contact screen, with the number
                // passed in the PHONE extra.
                Intent intentContact = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                intentContact.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
                context.startActivity(intentContact);
                dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
