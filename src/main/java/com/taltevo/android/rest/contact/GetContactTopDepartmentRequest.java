/*
 * Wraps a command asking for the contact top department as a REST request under the organization
 * path "/org", with GetContactTopDepartmentRestResponse registered as the response type.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.GetContactTopDepartmentCommand;
import com.taltevo.rest.organization.GetContactTopDepartmentRestResponse;

public class GetContactTopDepartmentRequest extends RestRequestBase {

    private final static String TAG = GetContactTopDepartmentRequest.class.getSimpleName();

    public GetContactTopDepartmentRequest(Context context, GetContactTopDepartmentCommand cmd) {
        super(context, cmd);

        // The path sits under "/org", not the "/ui" prefix the approval requests use.
        setApi("/org/getContactTopDepartment");
        setResponseClazz(GetContactTopDepartmentRestResponse.class);
    }
}
