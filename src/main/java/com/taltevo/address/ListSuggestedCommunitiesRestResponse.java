/*
 * Reply listing suggested communities, whose body is a list of CommunityDTO. It stays null when no
 * body came, rather than becoming an empty list.
 */
package com.taltevo.address;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import java.util.List;

public class ListSuggestedCommunitiesRestResponse extends RestResponseBase {

    private List<CommunityDTO> response;

    public List<CommunityDTO> getResponse() {
        return response;
    }

    public void setResponse(List<CommunityDTO> response) {
        this.response = response;
    }
}
