/*
 * Binds an AclinkRemoteOpenByHardwareIdCommand to /aclink/remoteOpenByHardwareId. The reply is
 * parsed only as a RestResponseBase, so the caller learns whether the request succeeded and
 * nothing more.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkRemoteOpenByHardwareIdCommand;

/** Asks the server to open the door of a hardware id. */
public class AclinkRemoteOpenByHardwareIdRequest extends RestRequestBase {

    public AclinkRemoteOpenByHardwareIdRequest(Context context, AclinkRemoteOpenByHardwareIdCommand cmd) {
        super(context, cmd);
        setApi("/aclink/remoteOpenByHardwareId");
        setResponseClazz(RestResponseBase.class);
    }
}
