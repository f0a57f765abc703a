/*
 * Neighbour user reply that wraps the list command's response object, not a bare list, under the
 * response field.
 */
package com.taltevo.family;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.ListNeighborUsersCommandResponse;

public class ListNeighborUsersRestResponse extends RestResponseBase {

    private ListNeighborUsersCommandResponse response;

    public ListNeighborUsersCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListNeighborUsersCommandResponse response) {
        this.response = response;
    }
}
