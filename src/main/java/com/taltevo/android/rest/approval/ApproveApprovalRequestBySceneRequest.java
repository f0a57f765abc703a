/*
 * Wraps an approve-by-scene command as a REST request: the constructor hands context and command
 * to RestRequestBase, then sets the endpoint path and StringRestResponse as the expected response
 * type.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.approval.ApproveApprovalRequesBySceneCommand;

public class ApproveApprovalRequestBySceneRequest extends RestRequestBase {

    public ApproveApprovalRequestBySceneRequest(Context context, ApproveApprovalRequesBySceneCommand cmd) {
        super(context, cmd);

        setApi("/ui/approval/approveApprovalRequestByScene");
        setResponseClazz(StringRestResponse.class);
    }
}
