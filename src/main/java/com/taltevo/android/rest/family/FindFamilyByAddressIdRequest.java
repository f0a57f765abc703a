/*
 * Looks up a family by address through the family findFamilyByAddressId path, sending a
 * FindFamilyByAddressIdCommand and reading FindFamilyByAddressIdRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.FindFamilyByAddressIdRestResponse;
import com.taltevo.rest.family.FindFamilyByAddressIdCommand;

public class FindFamilyByAddressIdRequest extends RestRequestBase {

	/**
	 * The command is passed through to the base class unchanged.
	 */
	public FindFamilyByAddressIdRequest(Context context, FindFamilyByAddressIdCommand command) {
		super(context, command);
		
		setApi("/family/findFamilyByAddressId");
		setResponseClazz(FindFamilyByAddressIdRestResponse.class);
	}

}
