/*
 * Extends RestResponseBase with a response field carrying a ListReservationConfResponse, a page of
 * reservations with its next anchor.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class ListReservationConfRestResponse extends RestResponseBase {

    private ListReservationConfResponse response;

    public ListReservationConfResponse getResponse() {
        return response;
    }

    public void setResponse(ListReservationConfResponse response) {
        this.response = response;
    }
}
