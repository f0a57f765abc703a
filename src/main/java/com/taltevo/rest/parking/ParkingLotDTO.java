/*
 * Read-only id and name of one parking lot.
 */
package com.taltevo.rest.parking;

public class ParkingLotDTO {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
