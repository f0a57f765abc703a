/*
 * Carries a single parentId, set through its setter, for listing car series.
 */
package com.taltevo.rest.parking;

public class ListParkingCarSeriesCommand {

    private Long parentId;

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
