/*
 * Sends a GetEntranceByPrivilegeCommand to the privilege entrance endpoint. The reply is typed as
 * PrivilegeGetEntranceByPrivilegeRestResponse, which is the class to cast getRestResponse() to
 * when the result arrives.
 */
package com.taltevo.android.rest.privilege;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.ui.privilege.GetEntranceByPrivilegeCommand;
import com.taltevo.rest.ui.privilege.PrivilegeGetEntranceByPrivilegeRestResponse;

public class GetEntranceByPrivilegeRequest extends RestRequestBase {

    public GetEntranceByPrivilegeRequest(Context context, GetEntranceByPrivilegeCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_PRIVILEGE_GETENTRANCEBYPRIVILEGE_URL);
        setResponseClazz(PrivilegeGetEntranceByPrivilegeRestResponse.class);
    }
}
