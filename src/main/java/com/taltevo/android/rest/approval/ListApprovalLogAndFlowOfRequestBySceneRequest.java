/*
 * Wraps a command that asks for the approval log and flow of a request by scene, pointing it at
 * the approval UI endpoint with a dedicated response class.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.approval.ListApprovalLogAndFlowOfRequestBySceneCommand;
import com.taltevo.rest.ui.approval.ApprovalListApprovalLogAndFlowOfRequestBySceneRestResponse;

public class ListApprovalLogAndFlowOfRequestBySceneRequest extends RestRequestBase {

    private final static String TAG = ListApprovalLogAndFlowOfRequestBySceneRequest.class.getSimpleName();

    /**
     * The setters run after the base constructor, since Java requires the super call first, so
     * they act on an already initialised request.
     */
    public ListApprovalLogAndFlowOfRequestBySceneRequest(Context context, ListApprovalLogAndFlowOfRequestBySceneCommand cmd) {
        super(context, cmd);

        setApi("/ui/approval/listApprovalLogAndFlowOfRequestByScene");
        setResponseClazz(ApprovalListApprovalLogAndFlowOfRequestBySceneRestResponse.class);
    }

}
