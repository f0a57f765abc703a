/*
 * The payload is null until setResponse or parsing fills it; both accessors are public.
 */
package com.taltevo.rest;

/**
 * A reply whose payload is a plain string.
 */
public class StringRestResponse extends RestResponseBase {

    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
