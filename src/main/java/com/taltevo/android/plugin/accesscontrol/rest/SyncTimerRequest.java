/*
 * Binds an AclinkSyncTimerCommand to /aclink/syncTimer and parses the reply as
 * SyncTimerRestResponse, which carries the data that the door's clock is set from.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.AclinkSyncTimerCommand;
import com.taltevo.rest.aclink.SyncTimerRestResponse;

/** Fetches the message that sets a door's clock. */
public class SyncTimerRequest extends RestRequestBase {

    public SyncTimerRequest(Context context, AclinkSyncTimerCommand cmd) {
        super(context, cmd);
        setApi("/aclink/syncTimer");
        setResponseClazz(SyncTimerRestResponse.class);
    }
}
