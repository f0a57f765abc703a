/*
 * Binds an AclinkDeleteByIdCommand to /aclink/deleteDoorAuth. The reply is read only as a
 * RestResponseBase, so it carries success or failure but no data.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkDeleteByIdCommand;

/** Takes back a door key. */
public class DeleteDoorAuthRequest extends RestRequestBase {

    public DeleteDoorAuthRequest(Context context, AclinkDeleteByIdCommand cmd) {
        super(context, cmd);
        setApi("/aclink/deleteDoorAuth");
        setResponseClazz(RestResponseBase.class);
    }
}
