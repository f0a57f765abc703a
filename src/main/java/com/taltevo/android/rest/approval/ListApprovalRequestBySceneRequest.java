/*
 * Posts a ListApprovalRequestBySceneCommand to the scene approval request list API and has
 * RestRequestBase parse the reply as an ApprovalListApprovalRequestBySceneRestResponse; the
 * constructor is the whole class.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.approval.ListApprovalRequestBySceneCommand;
import com.taltevo.rest.ui.approval.ApprovalListApprovalRequestBySceneRestResponse;

public class ListApprovalRequestBySceneRequest extends RestRequestBase {

    public ListApprovalRequestBySceneRequest(Context context, ListApprovalRequestBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_APPROVAL_LISTAPPROVALREQUESTBYSCENE_URL);
        setResponseClazz(ApprovalListApprovalRequestBySceneRestResponse.class);
    }
}
