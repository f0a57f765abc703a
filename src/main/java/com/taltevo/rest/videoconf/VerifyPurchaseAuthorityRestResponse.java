/*
 * Wraps a VerifyPurchaseAuthorityResponse as the payload of a RestResponseBase, pairing the check
 * result with the base envelope.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class VerifyPurchaseAuthorityRestResponse extends RestResponseBase {

    private VerifyPurchaseAuthorityResponse response;

    public VerifyPurchaseAuthorityResponse getResponse() {
        return response;
    }

    public void setResponse(VerifyPurchaseAuthorityResponse response) {
        this.response = response;
    }
}
