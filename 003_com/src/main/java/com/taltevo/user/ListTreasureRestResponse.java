package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.ListTreasureResponse;

public class ListTreasureRestResponse extends RestResponseBase {

    private ListTreasureResponse response;

    public ListTreasureResponse getResponse() {
        return response;
    }

    public void setResponse(ListTreasureResponse response) {
        this.response = response;
    }
}
