/*
 * Building list reply that wraps the list command's response object, not a bare list, under the
 * response field.
 */
package com.taltevo.community;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.ListBuildingCommandResponse;

public class ListBuildingsRestResponse extends RestResponseBase {

    private ListBuildingCommandResponse response;

    public ListBuildingCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListBuildingCommandResponse response) {
        this.response = response;
    }
}
