/*
 * Posts a SendMessageCommand to /user/sendMessage with no declared response type and no extra
 * result handling.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.SendMessageCommand;

public class SendMessageRequest extends RestRequestBase {
    public SendMessageRequest(Context context, SendMessageCommand command) {
        super(context,command);
        setApi("/user/sendMessage");
    }
}
