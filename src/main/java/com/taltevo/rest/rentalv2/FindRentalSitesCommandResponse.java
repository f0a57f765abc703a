/*
 * One page of RentalSiteDTO entries with a nextPageAnchor; both fields are exposed only through
 * getters.
 */
package com.taltevo.rest.rentalv2;

import java.util.List;

public class FindRentalSitesCommandResponse {

    private Long nextPageAnchor;
    private List<RentalSiteDTO> rentalSites;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<RentalSiteDTO> getRentalSites() {
        return rentalSites;
    }
}
