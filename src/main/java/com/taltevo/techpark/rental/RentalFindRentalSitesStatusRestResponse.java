/*
 * Envelope whose body is a list of RentalSiteRulesDTO rather than a single object; the list is
 * kept and returned by reference, so edits through either side are shared.
 */
package com.taltevo.techpark.rental;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;

import java.util.List;

public class RentalFindRentalSitesStatusRestResponse extends RestResponseBase {
    private List<RentalSiteRulesDTO> response;

    public List<RentalSiteRulesDTO> getResponse() {
        return response;
    }

    public void setResponse(List<RentalSiteRulesDTO> response) {
        this.response = response;
    }
}
