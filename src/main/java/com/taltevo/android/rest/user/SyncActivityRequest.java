/*
 * Sends a SyncActivityCommand to /user/syncActivity and, unlike the plain requests beside it,
 * turns on the base class's signature flag.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.SyncActivityCommand;

public class SyncActivityRequest extends RestRequestBase {
    public SyncActivityRequest(Context context, SyncActivityCommand command) {
        super(context, command);
        setApi("/user/syncActivity");
        setSignature(true);
    }
}
