/*
 * Holds the list of rental sites returned by a rental-site lookup.
 */
package com.taltevo.rest.techpark.rental;

import java.util.List;

public class FindRentalSitesCommandResponse {

    private List<RentalSiteDTO> rentalSites;

    public List<RentalSiteDTO> getRentalSites() {
        return rentalSites;
    }
}
