/*
 * Searches families by keyword, sending a ListFamilyByKeywordCommand to the findFamilyByKeyword
 * path and reading FindFamilyByKeywordRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.FindFamilyByKeywordRestResponse;
import com.taltevo.rest.family.ListFamilyByKeywordCommand;

public class FindFamilyByKeywordRequest extends RestRequestBase {

	/**
	 * The command type says List while the path and response say Find.
	 */
	public FindFamilyByKeywordRequest(Context context, ListFamilyByKeywordCommand command) {
		super(context, command);
		
		setApi("/family/findFamilyByKeyword");
		setResponseClazz(FindFamilyByKeywordRestResponse.class);
	}

}
