/*
 * Wraps a UserAccountDTO as the payload of a RestResponseBase for the account verification call.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class VerifyVideoConfAccountRestResponse extends RestResponseBase {

    private UserAccountDTO response;

    public UserAccountDTO getResponse() {
        return response;
    }

    public void setResponse(UserAccountDTO response) {
        this.response = response;
    }
}
