/*
 * Wraps a GetTemplateByApprovalIdResponse in the RestResponseBase envelope and adds error scope
 * and error details strings. Those two can be set here but have no getters.
 */
package com.taltevo.rest.general_approval;

import com.taltevo.rest.RestResponseBase;

public class GetTemplateByApprovalIdRestResponse extends RestResponseBase {

    private String errorScope;
    private String errorDetails;
    private GetTemplateByApprovalIdResponse response;

    public void setErrorScope(String errorScope) {
        this.errorScope = errorScope;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public GetTemplateByApprovalIdResponse getResponse() {
        return response;
    }

    public void setResponse(GetTemplateByApprovalIdResponse response) {
        this.response = response;
    }
}
