/*
 * Lists communities near the position described by a ListNearbyCommunityCommand and reads the
 * reply as a ListNearbyCommunitiesRestResponse.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.ListNearbyCommunitiesRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.ListNearbyCommunityCommand;

public class ListNearbyCommunitiesRequest extends RestRequestBase {

    public ListNearbyCommunitiesRequest(Context context, ListNearbyCommunityCommand command) {
        super(context, command);

        // The path and the response class must stay paired for the reply to parse.
        setApi("/address/listNearbyCommunities");
        setResponseClazz(ListNearbyCommunitiesRestResponse.class);
    }
}
