/*
 * Requests recent push messages, sending no command and setting no response type.
 */
package com.taltevo.android.rest.pusher;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;

public class RecentMessagesRequest extends RestRequestBase {
    public RecentMessagesRequest(Context context) {
        super(context);
        setApi("/pusher/recentMessages");
    }
}
