/*
 * Reply to a building keyword search, whose body is a list of BuildingDTO. It stays null when no
 * body came, rather than becoming an empty list.
 */
package com.taltevo.address;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.BuildingDTO;
import java.util.List;

public class ListBuildingsByKeywordRestResponse extends RestResponseBase {

    private List<BuildingDTO> response;

    public List<BuildingDTO> getResponse() {
        return response;
    }

    public void setResponse(List<BuildingDTO> response) {
        this.response = response;
    }
}
