/*
 * Wraps a reject-by-scene command as a REST request: the constructor hands context and command to
 * RestRequestBase, then sets the endpoint path and StringRestResponse as the response type.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.approval.RejectApprovalRequestBySceneCommand;

public class RejectApprovalRequestBySceneRequest extends RestRequestBase {

    public RejectApprovalRequestBySceneRequest(Context context, RejectApprovalRequestBySceneCommand cmd) {
        super(context, cmd);

        setApi("/ui/approval/rejectApprovalRequestByScene");
        setResponseClazz(StringRestResponse.class);
    }
}
