/*
 * Extends RestResponseBase with one ListOperatePersonnelsResponse payload, stored and returned by
 * reference, null until set.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class ListOperatePersonnelsRestResponse extends RestResponseBase {

    private ListOperatePersonnelsResponse response;

    public ListOperatePersonnelsResponse getResponse() {
        return response;
    }

    public void setResponse(ListOperatePersonnelsResponse response) {
        this.response = response;
    }
}
