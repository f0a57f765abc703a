/*
 * Returns one page of ConfReservationsDTO entries together with the anchor for the next page.
 */
package com.taltevo.rest.videoconf;

import java.util.List;

public class ListReservationConfResponse {

    private List<ConfReservationsDTO> reserveConf;
    /**
     * Boxed Long, so null is a possible value, and this type gives that value no meaning.
     */
    private Long nextPageAnchor;

    public List<ConfReservationsDTO> getReserveConf() {
        return reserveConf;
    }

    public void setReserveConf(List<ConfReservationsDTO> reserveConf) {
        this.reserveConf = reserveConf;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
