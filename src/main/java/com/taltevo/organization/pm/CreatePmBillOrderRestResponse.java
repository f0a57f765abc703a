/*
 * Envelope whose payload is typed Object, so gson yields generic maps, lists, strings or numbers,
 * and callers must inspect or cast the result.
 */
package com.taltevo.organization.pm;

import com.taltevo.rest.RestResponseBase;

public class CreatePmBillOrderRestResponse extends RestResponseBase {

    private Object response;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
