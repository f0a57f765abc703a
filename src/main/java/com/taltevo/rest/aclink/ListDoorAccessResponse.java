/*
 * Read-only result holding the list of DoorAccessDTO doors, exposed through a getter.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class ListDoorAccessResponse {

    private List<DoorAccessDTO> doors;

    public List<DoorAccessDTO> getDoors() {
        return doors;
    }
}
