/*
 * Fetches an owning family by id through the family getOwningFamilyById path, reading the reply as
 * GetOwningFamilyByIdRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.GetOwningFamilyByIdRestResponse;
import com.taltevo.rest.family.GetOwningFamilyByIdCommand;

public class GetOwningFamilyByIdRequest extends RestRequestBase {

	/**
	 * The command is passed to the base class unchanged, and no result is cached here.
	 */
	public GetOwningFamilyByIdRequest(Context context, GetOwningFamilyByIdCommand command) {
		super(context, command);
		
		setApi("/family/getOwningFamilyById");
		setResponseClazz(GetOwningFamilyByIdRestResponse.class);
	}

}
