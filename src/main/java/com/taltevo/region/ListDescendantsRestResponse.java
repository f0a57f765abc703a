/*
 * Envelope with a list of RegionDTO and both accessors, the same shape as the other region
 * replies.
 */
package com.taltevo.region;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.region.RegionDTO;
import java.util.List;

public class ListDescendantsRestResponse extends RestResponseBase {

    private List<RegionDTO> response;

    public List<RegionDTO> getResponse() {
        return response;
    }

    public void setResponse(List<RegionDTO> response) {
        this.response = response;
    }
}
