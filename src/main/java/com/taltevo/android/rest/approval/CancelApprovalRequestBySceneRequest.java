/*
 * Posts a CancelApprovalRequestBySceneCommand to the scene approval cancel API; with no response
 * class set, only the base request's handling applies.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.approval.CancelApprovalRequestBySceneCommand;

public class CancelApprovalRequestBySceneRequest extends RestRequestBase {

    public CancelApprovalRequestBySceneRequest(Context context, CancelApprovalRequestBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_APPROVAL_CANCELAPPROVALREQUESTBYSCENE_URL);
    }
}
