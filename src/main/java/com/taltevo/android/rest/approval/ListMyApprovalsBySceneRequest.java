/*
 * Builds the REST request that lists the caller's approvals by scene, setting the endpoint path
 * and the response class the reply is read as.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ui.approval.ApprovalListMyApprovalsBySceneRestResponse;

public class ListMyApprovalsBySceneRequest extends RestRequestBase {

    private final static String TAG = "ListMyApprovalsBySceneRequest";

    /**
     * The command is typed as Object, so no command type is checked here; whatever is given goes
     * straight to the base class.
     */
    public ListMyApprovalsBySceneRequest(Context context, Object cmd) {
        super(context, cmd);

        setApi("/ui/approval/listMyApprovalsByScene");
        setResponseClazz(ApprovalListMyApprovalsBySceneRestResponse.class);
    }

}
