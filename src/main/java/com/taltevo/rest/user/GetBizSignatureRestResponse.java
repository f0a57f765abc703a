/*
 * Wraps a GetSignatureCommandResponse, with its app key, signature and timestamp, in the response
 * field of RestResponseBase.
 */
package com.taltevo.rest.user;

import com.taltevo.rest.RestResponseBase;

public class GetBizSignatureRestResponse extends RestResponseBase {

    private GetSignatureCommandResponse response;

    public GetSignatureCommandResponse getResponse() {
        return response;
    }

    public void setResponse(GetSignatureCommandResponse response) {
        this.response = response;
    }
}
