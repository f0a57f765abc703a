/*
 * REST envelope that adds an ApplyEntryResponse payload to the fields inherited from
 * RestResponseBase; the payload stays null until it is set.
 */
package com.taltevo.rest.techpark.expansion;

import com.taltevo.rest.RestResponseBase;

public class EntryApplyEntryRestResponse extends RestResponseBase {

    private ApplyEntryResponse response;

    public ApplyEntryResponse getResponse() {
        return response;
    }

    public void setResponse(ApplyEntryResponse response) {
        this.response = response;
    }
}
