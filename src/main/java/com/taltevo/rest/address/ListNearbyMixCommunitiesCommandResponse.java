/*
 * Mutable holder for the CommunityDTO list returned by a nearby-communities query.
 */
package com.taltevo.rest.address;

import java.util.List;

public class ListNearbyMixCommunitiesCommandResponse {

    private List<CommunityDTO> dtos;

    public List<CommunityDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<CommunityDTO> dtos) {
        this.dtos = dtos;
    }
}
