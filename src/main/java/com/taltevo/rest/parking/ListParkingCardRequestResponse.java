/*
 * Holds one page of ParkingCardRequestDTO entries together with nextPageAnchor, a boxed Long that
 * may be null.
 */
package com.taltevo.rest.parking;

import java.util.List;

public class ListParkingCardRequestResponse {

    private Long nextPageAnchor;
    private List<ParkingCardRequestDTO> requests;

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public List<ParkingCardRequestDTO> getRequests() {
        return requests;
    }
}
