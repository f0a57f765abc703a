/*
 * RestResponseBase envelope whose response holds a GetSignatureCommandResponse, returned as the
 * same object that was stored.
 */
package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.GetSignatureCommandResponse;

public class GetBizSignatureRestResponse extends RestResponseBase {

    private GetSignatureCommandResponse response;

    public GetSignatureCommandResponse getResponse() {
        return response;
    }

    public void setResponse(GetSignatureCommandResponse response) {
        this.response = response;
    }
}
