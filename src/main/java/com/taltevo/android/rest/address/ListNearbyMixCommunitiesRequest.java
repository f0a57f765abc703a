/*
 * Posts a ListNearbyMixCommunitiesCommand to the nearby mixed communities API and has
 * RestRequestBase parse the reply as a ListNearbyMixCommunitiesRestResponse; no other processing
 * is done here.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.address.ListNearbyMixCommunitiesCommand;
import com.taltevo.rest.address.ListNearbyMixCommunitiesRestResponse;

public class ListNearbyMixCommunitiesRequest extends RestRequestBase {

    public ListNearbyMixCommunitiesRequest(Context context, ListNearbyMixCommunitiesCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.ADDRESS_LISTNEARBYMIXCOMMUNITIES_URL);
        setResponseClazz(ListNearbyMixCommunitiesRestResponse.class);
    }
}
