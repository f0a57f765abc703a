/*
 * Binds a DoorAccessActivingCommand to /aclink/activing and parses the reply as
 * ActivingRestResponse. WifiMgmtRequest reads its reply into that same response type.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ActivingRestResponse;
import com.taltevo.rest.aclink.DoorAccessActivingCommand;

/** Starts a door's activation; the reply is the message to hand to the door. */
public class DoorAccessActivingRequest extends RestRequestBase {

    public DoorAccessActivingRequest(Context context, DoorAccessActivingCommand cmd) {
        super(context, cmd);
        setApi("/aclink/activing");
        setResponseClazz(ActivingRestResponse.class);
    }
}
