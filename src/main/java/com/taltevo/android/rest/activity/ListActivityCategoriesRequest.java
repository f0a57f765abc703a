/*
 * Fetches the activity categories from a ListActivityCategoriesCommand, with the reply read as a
 * ListActivityCategoriesRestResponse.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.ListActivityCategoriesRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ListActivityCategoriesCommand;

public class ListActivityCategoriesRequest extends RestRequestBase{

	public ListActivityCategoriesRequest(Context context, ListActivityCategoriesCommand command) {
		super(context, command);
		
		// If the path changes, the response class must still match the endpoint's reply.
		setApi("/activity/listActivityCategories");
        setResponseClazz(ListActivityCategoriesRestResponse.class);
	}
}
