/*
 * Sends a SyncLocationCommand to /user/syncLocation with nothing beyond the endpoint path
 * configured.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.SyncLocationCommand;

public class SyncLocationRequest extends RestRequestBase {

    public SyncLocationRequest(Context context, SyncLocationCommand command) {
        super(context, command);
        setApi("/user/syncLocation");
    }
}
