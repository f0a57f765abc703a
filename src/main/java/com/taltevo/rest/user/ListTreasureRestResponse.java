/*
 * Carries a ListTreasureResponse in the response field of RestResponseBase, null until assigned.
 */
package com.taltevo.rest.user;

import com.taltevo.rest.RestResponseBase;

public class ListTreasureRestResponse extends RestResponseBase {

    private ListTreasureResponse response;

    public ListTreasureResponse getResponse() {
        return response;
    }

    public void setResponse(ListTreasureResponse response) {
        this.response = response;
    }
}
