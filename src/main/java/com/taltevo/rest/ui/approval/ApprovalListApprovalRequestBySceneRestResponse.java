/*
 * Wraps the by-scene approval-request listing result in the shared REST envelope from
 * RestResponseBase, with the payload set and read through setResponse and getResponse.
 */
package com.taltevo.rest.ui.approval;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ListApprovalRequestBySceneResponse;

public class ApprovalListApprovalRequestBySceneRestResponse extends RestResponseBase {

    private ListApprovalRequestBySceneResponse response;

    public ListApprovalRequestBySceneResponse getResponse() {
        return response;
    }

    public void setResponse(ListApprovalRequestBySceneResponse response) {
        this.response = response;
    }
}
