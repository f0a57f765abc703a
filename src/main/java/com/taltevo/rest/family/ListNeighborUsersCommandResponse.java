/*
 * Response wrapper that holds a list of NeighborUserDTO entries.
 */
package com.taltevo.rest.family;

import java.util.List;

public class ListNeighborUsersCommandResponse {

    /**
     * The list is stored and returned by reference, never copied, so later changes to the
     * passed-in list show through the getter.
     */
    private List<NeighborUserDTO> neighborUserList;

    public List<NeighborUserDTO> getNeighborUserList() {
        return neighborUserList;
    }

    public void setNeighborUserList(List<NeighborUserDTO> neighborUserList) {
        this.neighborUserList = neighborUserList;
    }
}
