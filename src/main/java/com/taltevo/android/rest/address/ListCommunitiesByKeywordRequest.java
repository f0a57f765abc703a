/*
 * Searches communities by keyword from a ListCommunityByKeywordCommand and reads the reply as a
 * ListCommunitiesByKeywordRestResponse.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.ListCommunitiesByKeywordRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.ListCommunityByKeywordCommand;

public class ListCommunitiesByKeywordRequest extends RestRequestBase{

	public ListCommunitiesByKeywordRequest(Context context, ListCommunityByKeywordCommand command) {
		super(context, command);
		
		// The path and the response class must stay paired for the reply to parse.
		setApi("/address/listCommunitiesByKeyword");
        setResponseClazz(ListCommunitiesByKeywordRestResponse.class);
	}
}
