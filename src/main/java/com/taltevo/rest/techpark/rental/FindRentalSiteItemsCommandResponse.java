/*
 * Holds the list of site items returned by a site-item lookup.
 */
package com.taltevo.rest.techpark.rental;

import java.util.List;

public class FindRentalSiteItemsCommandResponse {

    private List<SiteItemDTO> siteItems;

    public List<SiteItemDTO> getSiteItems() {
        return siteItems;
    }
}
