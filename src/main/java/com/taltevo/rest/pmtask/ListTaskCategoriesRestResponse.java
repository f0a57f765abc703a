/*
 * Extends RestResponseBase with one ListTaskCategoriesResponse payload, stored and returned by
 * reference, null until set.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.RestResponseBase;

public class ListTaskCategoriesRestResponse extends RestResponseBase {

    private ListTaskCategoriesResponse response;

    public ListTaskCategoriesResponse getResponse() {
        return response;
    }

    public void setResponse(ListTaskCategoriesResponse response) {
        this.response = response;
    }
}
