/*
 * Fetches suggested communities, reading the reply as a ListSuggestedCommunitiesRestResponse.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.ListSuggestedCommunitiesRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;

public class ListSuggestedCommunitiesRequest extends RestRequestBase{

	/**
	 * Takes no command; it uses the base constructor that accepts only a context.
	 */
	public ListSuggestedCommunitiesRequest(Context context) {
		super(context);
		
		setApi("/address/listSuggestedCommunities");
        setResponseClazz(ListSuggestedCommunitiesRestResponse.class);
	}
}
