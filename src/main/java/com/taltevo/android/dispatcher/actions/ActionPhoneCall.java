/*
 * Opens the phone dialer for the first number in JSON phone-call data, or shows an invalid-number
 * toast.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.PhoneCallActionData;

import java.util.ArrayList;

public class ActionPhoneCall extends ActionBase {
    public ActionPhoneCall(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        PhoneCallActionData data = GsonHelper.fromJson(actionData, PhoneCallActionData.class);
        if (data != null) {
            ArrayList<String> phones = data.getCallPhones();

            // Only the first entry counts: a null or empty list, or an empty first number, gives
            // the toast even if later numbers are present.
            if (phones == null || phones.size() <= 0 || TextUtils.isEmpty(phones.get(0))) {
                ToastManager.showToastShort(context, Res.string(context, "toast_invalid_phone_call"));
            } else {
                // ACTION_DIAL fills in the dialer without placing the call; "tel:" plus 12345
                // gives tel:12345.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:"+ phones.get(0)) );
                context.startActivity(phoneIntent);
            }
        }
    }
}
