/*
 * One page of CommunityDTO entries with the next page's anchor; it is the payload of both
 * ListCommunityByNamespaceRestResponse and ListCommunitiesByOrganizationIdRestResponse.
 */
package com.taltevo.rest.namespace;

import com.taltevo.rest.address.CommunityDTO;
import java.util.List;

public class ListCommunityByNamespaceCommandResponse {

    private List<CommunityDTO> communities;
    private Long nextPageAnchor;

    public List<CommunityDTO> getCommunities() {
        return communities;
    }

    public void setCommunities(List<CommunityDTO> communities) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getCommunities.
        this.communities = communities;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
