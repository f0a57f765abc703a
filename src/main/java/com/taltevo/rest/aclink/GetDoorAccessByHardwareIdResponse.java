/*
 * Reply body with one role byte and a list of DoorAccessDTO, each of which also carries its own
 * role.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class GetDoorAccessByHardwareIdResponse {

    private Byte role;
    private List<DoorAccessDTO> doors;

    public Byte getRole() {
        return role;
    }

    public List<DoorAccessDTO> getDoors() {
        return doors;
    }
}
