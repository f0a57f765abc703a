/*
 * Envelope whose payload is a list of boxed Long values, so individual elements may themselves be
 * null.
 */
package com.taltevo.rest;

import java.util.List;

public class LongListRestResponse extends RestResponseBase {

    private List<Long> response;

    public List<Long> getResponse() {
        return response;
    }

    public void setResponse(List<Long> response) {
        this.response = response;
    }
}
