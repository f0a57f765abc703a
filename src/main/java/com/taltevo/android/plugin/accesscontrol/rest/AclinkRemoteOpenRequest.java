/*
 * Binds an AclinkRemoteOpenCommand to /aclink/remoteOpen. The reply is read only as a
 * RestResponseBase, so it reports success or failure but carries no data.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkRemoteOpenCommand;

/** Asks the server to open a door through its key. */
public class AclinkRemoteOpenRequest extends RestRequestBase {

    public AclinkRemoteOpenRequest(Context context, AclinkRemoteOpenCommand cmd) {
        super(context, cmd);
        setApi("/aclink/remoteOpen");
        setResponseClazz(RestResponseBase.class);
    }
}
