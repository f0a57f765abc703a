/*
 * Carries the filter for looking up the items of a rental site: owner type and id, community, site
 * id, site type and a list of rule ids.
 */
package com.taltevo.rest.techpark.rental;

import java.util.List;

public class FindRentalSiteItemsCommand {

    private Long communityId;
    private Long ownerId;
    private Long rentalSiteId;
    private String siteType;
    private List<Long> rentalSiteRuleIds;
    private String ownerType;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setRentalSiteId(Long rentalSiteId) {
        this.rentalSiteId = rentalSiteId;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * command.
     */
    public void setRentalSiteRuleIds(List<Long> rentalSiteRuleIds) {
        this.rentalSiteRuleIds = rentalSiteRuleIds;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
}
