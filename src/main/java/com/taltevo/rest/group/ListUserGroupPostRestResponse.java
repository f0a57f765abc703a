/*
 * Response envelope extending RestResponseBase that wraps a ListUserGroupPostResponse as its
 * payload.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class ListUserGroupPostRestResponse extends RestResponseBase {

    private ListUserGroupPostResponse response;

    public ListUserGroupPostResponse getResponse() {
        return response;
    }
}
