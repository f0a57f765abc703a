/*
 * Extends RestResponseBase with a response field holding a ListBuildingCommandResponse. That field
 * stays null until setResponse is called.
 */
package com.taltevo.rest.community;

import com.taltevo.rest.RestResponseBase;

public class ListBuildingsRestResponse extends RestResponseBase {

    private ListBuildingCommandResponse response;

    public ListBuildingCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListBuildingCommandResponse response) {
        this.response = response;
    }
}
