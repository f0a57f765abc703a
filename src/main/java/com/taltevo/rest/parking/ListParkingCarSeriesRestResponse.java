/*
 * Nests ListParkingCarSeriesResponse inside RestResponseBase as its response, so the series list
 * sits one level deeper, under getResponse().getCarSeries().
 */
package com.taltevo.rest.parking;

import com.taltevo.rest.RestResponseBase;

public class ListParkingCarSeriesRestResponse extends RestResponseBase {

    private ListParkingCarSeriesResponse response;

    public ListParkingCarSeriesResponse getResponse() {
        return response;
    }

    public void setResponse(ListParkingCarSeriesResponse response) {
        this.response = response;
    }
}
