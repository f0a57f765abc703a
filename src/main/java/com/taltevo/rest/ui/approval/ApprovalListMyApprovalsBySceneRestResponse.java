/*
 * Wraps a ListApprovalRequestBySceneResponse in the shared REST envelope; the class offers a
 * getter for it but no setter.
 */
package com.taltevo.rest.ui.approval;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ListApprovalRequestBySceneResponse;

public class ApprovalListMyApprovalsBySceneRestResponse extends RestResponseBase {
    private ListApprovalRequestBySceneResponse response;

    public ListApprovalRequestBySceneResponse getResponse() {
        return response;
    }
}
