/*
 * Extends RestResponseBase, but its response is a bare List of RegionCodeDTO rather than a
 * dedicated response object.
 */
package com.taltevo.rest.region;

import com.taltevo.rest.RestResponseBase;
import java.util.List;

public class ListRegionCodesRestResponse extends RestResponseBase {

    private List<RegionCodeDTO> response;

    public List<RegionCodeDTO> getResponse() {
        return response;
    }

    public void setResponse(List<RegionCodeDTO> response) {
        this.response = response;
    }
}
