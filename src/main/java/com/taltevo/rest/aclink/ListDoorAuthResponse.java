/*
 * One page of DoorAuthDTO results (dtos) together with a nextPageAnchor, both exposed read-only
 * through getters.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class ListDoorAuthResponse {

    private Long nextPageAnchor;
    private List<DoorAuthDTO> dtos;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<DoorAuthDTO> getDtos() {
        return dtos;
    }
}
