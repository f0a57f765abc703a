/*
 * REST response wrapper that adds a logon command result to the fields inherited from
 * RestResponseBase, with a plain getter and setter.
 */
package com.taltevo.android.message.client;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.LogonCommandResponse;

public class LogonRestResponse extends RestResponseBase {
    private LogonCommandResponse response;

    public LogonCommandResponse getResponse() {
        return response;
    }

    public void setResponse(LogonCommandResponse response) {
        this.response = response;
    }
}
