/*
 * Wraps a QueryDoorMessageResponse as payload over RestResponseBase; the field is null until
 * setResponse stores a value.
 */
package com.taltevo.rest.aclink;

import com.taltevo.rest.RestResponseBase;

public class QueryMessagesRestResponse extends RestResponseBase {

    private QueryDoorMessageResponse response;

    public QueryDoorMessageResponse getResponse() {
        return response;
    }

    public void setResponse(QueryDoorMessageResponse response) {
        this.response = response;
    }
}
