/*
 * Reply holding one BuildingDTO under response; gson leaves it null when the field is absent.
 */
package com.taltevo.community;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.BuildingDTO;

public class GetBuildingRestResponse extends RestResponseBase {

    private BuildingDTO response;

    public BuildingDTO getResponse() {
        return response;
    }

    public void setResponse(BuildingDTO response) {
        this.response = response;
    }
}
