/*
 * Extends RestResponseBase with one ListUserTasksResponse payload, stored by reference and null
 * until set.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class ListUserTasksRestResponse extends RestResponseBase {

    private ListUserTasksResponse response;

    public ListUserTasksResponse getResponse() {
        return response;
    }

    public void setResponse(ListUserTasksResponse response) {
        this.response = response;
    }
}
