/*
 * Envelope with one boxed Long payload, which is null rather than 0 when absent.
 */
package com.taltevo.rest;

public class LongRestResponse extends RestResponseBase {

    private Long response;

    public Long getResponse() {
        return response;
    }

    public void setResponse(Long response) {
        this.response = response;
    }
}
