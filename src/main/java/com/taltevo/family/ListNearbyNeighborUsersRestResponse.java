/*
 * Reply with nearby neighbour users as a NeighborUserDTO list under response; null when the field
 * is missing.
 */
package com.taltevo.family;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.family.NeighborUserDTO;
import java.util.List;

public class ListNearbyNeighborUsersRestResponse extends RestResponseBase {

    private List<NeighborUserDTO> response;

    public List<NeighborUserDTO> getResponse() {
        return response;
    }

    public void setResponse(List<NeighborUserDTO> response) {
        this.response = response;
    }
}
