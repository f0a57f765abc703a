/*
 * Wraps a command fetching group parameters as a REST request on "/group/getGroupParameters", with
 * GetGroupParametersRestResponse registered as the type the reply is read as.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.GetGroupParametersCommand;
import com.taltevo.rest.group.GetGroupParametersRestResponse;

public class GetGroupParametersRequest extends RestRequestBase {
    public GetGroupParametersRequest(Context context, GetGroupParametersCommand cmd) {
        super(context, cmd);

        setApi("/group/getGroupParameters");
        setResponseClazz(GetGroupParametersRestResponse.class);
    }
}
