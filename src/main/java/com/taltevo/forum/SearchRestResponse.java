/*
 * Envelope with a ListPostCommandResponse payload for forum search; the group package has its own
 * SearchRestResponse.
 */
package com.taltevo.forum;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.ListPostCommandResponse;

public class SearchRestResponse extends RestResponseBase {

    private ListPostCommandResponse response;

    public ListPostCommandResponse getResponse() {
        return response;
    }
}
