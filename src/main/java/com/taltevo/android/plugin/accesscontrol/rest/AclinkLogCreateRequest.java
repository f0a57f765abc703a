/*
 * Binds an AclinkLogCreateCommand to /aclink/createAclinkLog. The reply is read only as a
 * RestResponseBase, so it carries success or failure but no data.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkLogCreateCommand;

/** Uploads the door open records kept on the phone. */
public class AclinkLogCreateRequest extends RestRequestBase {

    public AclinkLogCreateRequest(Context context, AclinkLogCreateCommand cmd) {
        super(context, cmd);
        setApi("/aclink/createAclinkLog");
        setResponseClazz(RestResponseBase.class);
    }
}
