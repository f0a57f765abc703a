/*
 * Posts a CreateApprovalRequestBySceneCommand to the scene approval create API; with no response
 * class set, only the base request's handling applies.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.approval.CreateApprovalRequestBySceneCommand;

public class CreateApprovalRequestBySceneRequest extends RestRequestBase {

    public CreateApprovalRequestBySceneRequest(Context context, CreateApprovalRequestBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_APPROVAL_CREATEAPPROVALREQUESTBYSCENE_URL);
    }
}
