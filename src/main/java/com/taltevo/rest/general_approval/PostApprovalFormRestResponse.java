/*
 * Wraps a GetTemplateByApprovalIdResponse in the RestResponseBase envelope, so a form post answers
 * with the same shape as a template lookup.
 */
package com.taltevo.rest.general_approval;

import com.taltevo.rest.RestResponseBase;

public class PostApprovalFormRestResponse extends RestResponseBase {

    private GetTemplateByApprovalIdResponse response;

    public GetTemplateByApprovalIdResponse getResponse() {
        return response;
    }

    public void setResponse(GetTemplateByApprovalIdResponse response) {
        this.response = response;
    }
}
