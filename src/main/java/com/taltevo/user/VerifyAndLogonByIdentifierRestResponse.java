/*
 * Envelope carrying a LogonCommandResponse body beside the RestResponseBase fields; response is
 * null until setResponse runs.
 */
package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.LogonCommandResponse;

public class VerifyAndLogonByIdentifierRestResponse extends RestResponseBase {

    private LogonCommandResponse response;

    public LogonCommandResponse getResponse() {
        return response;
    }

    public void setResponse(LogonCommandResponse response) {
        this.response = response;
    }
}
