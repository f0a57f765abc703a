/*
 * Wraps a list of ParkingCarSerieDTO entries behind a getter, with no setter.
 */
package com.taltevo.rest.parking;

import java.util.List;

public class ListParkingCarSeriesResponse {

    private List<ParkingCarSerieDTO> carSeries;

    public List<ParkingCarSerieDTO> getCarSeries() {
        return carSeries;
    }
}
