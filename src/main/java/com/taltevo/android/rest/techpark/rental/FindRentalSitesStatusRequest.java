/*
 * Builds a request that sends a FindRentalSitesStatusCommand to the findRentalSitesStatus path and
 * names RentalFindRentalSitesStatusRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.FindRentalSitesStatusCommand;
import com.taltevo.techpark.rental.RentalFindRentalSitesStatusRestResponse;

public class FindRentalSitesStatusRequest extends RestRequestBase {

	public FindRentalSitesStatusRequest(Context context, FindRentalSitesStatusCommand command) {
		super(context, command);

		// This path is separate from findRentalSites and has its own command and reply class.
		setApi("/techpark/rental/findRentalSitesStatus");
		
		setResponseClazz(RentalFindRentalSitesStatusRestResponse.class);
	}
}
