/*
 * Wraps the log-and-flow result for an approval request, looked up by scene, in the shared REST
 * envelope from RestResponseBase; the payload travels through setResponse and getResponse.
 */
package com.taltevo.rest.ui.approval;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ListApprovalLogAndFlowOfRequestBySceneResponse;

public class ApprovalListApprovalLogAndFlowOfRequestBySceneRestResponse extends RestResponseBase {

    private ListApprovalLogAndFlowOfRequestBySceneResponse response;

    public ListApprovalLogAndFlowOfRequestBySceneResponse getResponse() {
        return response;
    }

    public void setResponse(ListApprovalLogAndFlowOfRequestBySceneResponse response) {
        this.response = response;
    }
}
