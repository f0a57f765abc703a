/*
 * Wraps a cancel-group-request command as a REST request on the group API, expecting only a
 * StringRestResponse back rather than a structured payload.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.CancelGroupRequestCommand;

public class CancelGroupRequest extends RestRequestBase {
    public CancelGroupRequest(Context context, CancelGroupRequestCommand cmd) {
        super(context, cmd);

        setApi("/group/cancelGroupRequest");
        setResponseClazz(StringRestResponse.class);
    }
}
