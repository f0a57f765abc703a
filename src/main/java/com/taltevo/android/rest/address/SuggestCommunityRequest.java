/*
 * Submits a suggested community from a SuggestCommunityCommand and reads the reply as a
 * SuggestCommunityRestResponse.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.SuggestCommunityRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.SuggestCommunityCommand;

public class SuggestCommunityRequest extends RestRequestBase{

	public SuggestCommunityRequest(Context context, SuggestCommunityCommand command) {
		super(context, command);
		
		// The path and the response class must stay paired for the reply to parse.
		setApi("/address/suggestCommunity");
        setResponseClazz(SuggestCommunityRestResponse.class);
	}
}
