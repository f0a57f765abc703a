/*
 * Holds the CommunityDTO list of a by-scene community listing; setDtos stores the list reference
 * it is given, without copying it.
 */
package com.taltevo.rest.ui.organization;

import com.taltevo.rest.address.CommunityDTO;
import java.util.List;

public class ListCommunitiesBySceneResponse {

    private List<CommunityDTO> dtos;

    public List<CommunityDTO> getDtos() {
        return dtos;
    }

    public void setDtos(List<CommunityDTO> dtos) {
        this.dtos = dtos;
    }
}
