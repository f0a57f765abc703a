/*
 * Sends a SyncBehaviorCommand to /user/syncBehavior with no response type or result handling of
 * its own.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.SyncBehaviorCommand;

public class SyncBehaviorRequest extends RestRequestBase {
    public SyncBehaviorRequest(Context context, SyncBehaviorCommand command) {
        super(context, command);
        setApi("/user/syncBehavior");
    }
}
