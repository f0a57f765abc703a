/*
 * Builds a request that sends a FindRentalSitesCommand to the findRentalSites path and names
 * RentalFindRentalSitesRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.FindRentalSitesCommand;
import com.taltevo.techpark.rental.RentalFindRentalSitesRestResponse;

//加租赁条目1: techpark/rental/findRentalSites
public class FindRentalSiteRequest extends RestRequestBase {

	/**
	 * The class name is singular, but it takes the plural FindRentalSitesCommand and calls the
	 * findRentalSites path.
	 */
	public FindRentalSiteRequest(Context context, FindRentalSitesCommand command) {
		super(context, command);

		setApi("/techpark/rental/findRentalSites");
		
		setResponseClazz(RentalFindRentalSitesRestResponse.class);
	}
}
