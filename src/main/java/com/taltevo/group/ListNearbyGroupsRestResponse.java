/*
 * Envelope with a ListNearbyGroupCommandResponse payload; there is only a getter, so parsing is
 * the only way the field gets a value.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.ListNearbyGroupCommandResponse;

public class ListNearbyGroupsRestResponse extends RestResponseBase {

    private ListNearbyGroupCommandResponse response;

    public ListNearbyGroupCommandResponse getResponse() {
        return response;
    }
}
