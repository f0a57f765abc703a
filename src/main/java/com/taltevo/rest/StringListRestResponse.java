/*
 * Envelope whose payload is a list of strings; the list is null when unset and may hold null
 * elements.
 */
package com.taltevo.rest;

import java.util.List;

public class StringListRestResponse extends RestResponseBase {

    private List<String> response;

    public List<String> getResponse() {
        return response;
    }

    public void setResponse(List<String> response) {
        this.response = response;
    }
}
