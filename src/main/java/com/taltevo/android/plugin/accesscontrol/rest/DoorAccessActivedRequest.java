/*
 * Binds a DoorAccessActivedCommand to /aclink/active. The reply is read only as a
 * RestResponseBase, so the caller learns whether the request succeeded and nothing more.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.DoorAccessActivedCommand;

/** Tells the server a door finished its activation. */
public class DoorAccessActivedRequest extends RestRequestBase {

    public DoorAccessActivedRequest(Context context, DoorAccessActivedCommand cmd) {
        super(context, cmd);
        setApi("/aclink/active");
        setResponseClazz(RestResponseBase.class);
    }
}
