/*
 * Holds a list of CommunityDTO entries that the getter returns as stored, with no copy, and that
 * is null until populated.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.address.CommunityDTO;
import java.util.List;

public class ListAuthorizationCommunityByUserResponse {

    private List<CommunityDTO> communities;

    public List<CommunityDTO> getCommunities() {
        return communities;
    }
}
