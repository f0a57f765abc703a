/*
 * RestResponseBase envelope whose payload is a ListBuildingForRentResponse, held in response,
 * returned by reference, and null until setResponse runs.
 */
package com.taltevo.techpark.expansion;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.ListBuildingForRentResponse;

public class EntryListForRentsRestResponse extends RestResponseBase {

    private ListBuildingForRentResponse response;

    public ListBuildingForRentResponse getResponse() {
        return response;
    }

    public void setResponse(ListBuildingForRentResponse response) {
        this.response = response;
    }
}
