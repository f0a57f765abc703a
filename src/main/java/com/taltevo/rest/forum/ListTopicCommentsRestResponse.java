/*
 * Wraps a ListPostCommandResponse payload in the shared RestResponseBase envelope and exposes it
 * only through a getter.
 */
package com.taltevo.rest.forum;

import com.taltevo.rest.RestResponseBase;

public class ListTopicCommentsRestResponse extends RestResponseBase {

    private ListPostCommandResponse response;

    public ListPostCommandResponse getResponse() {
        return response;
    }
}
