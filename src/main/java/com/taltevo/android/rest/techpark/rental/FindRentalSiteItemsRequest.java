/*
 * Builds a request that sends a FindRentalSiteItemsCommand to the findRentalSiteItems path and
 * names RentalFindRentalSiteItemsRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.FindRentalSiteItemsCommand;
import com.taltevo.techpark.rental.RentalFindRentalSiteItemsRestResponse;

public class FindRentalSiteItemsRequest extends RestRequestBase {

	public FindRentalSiteItemsRequest(Context context, FindRentalSiteItemsCommand command) {
		super(context, command);

		// The path and the reply class set below are a pair, so change them together.
		setApi("/techpark/rental/findRentalSiteItems");
		
		setResponseClazz(RentalFindRentalSiteItemsRestResponse.class);
	}
}
