/*
 * Wraps the approval-category result of a by-scene lookup in the shared REST envelope from
 * RestResponseBase; the payload is set and read through setResponse and getResponse.
 */
package com.taltevo.rest.ui.approval;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ListApprovalCategoryBySceneResponse;

public class ApprovalListApprovalCategoryBySceneRestResponse extends RestResponseBase {

    private ListApprovalCategoryBySceneResponse response;

    public ListApprovalCategoryBySceneResponse getResponse() {
        return response;
    }

    public void setResponse(ListApprovalCategoryBySceneResponse response) {
        this.response = response;
    }
}
