/*
 * Envelope with a ListGroupCommandResponse payload for group search, separate from the forum
 * SearchRestResponse.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.ListGroupCommandResponse;

public class SearchRestResponse extends RestResponseBase {

    private ListGroupCommandResponse response;

    public ListGroupCommandResponse getResponse() {
        return response;
    }
}
