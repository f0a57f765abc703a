/*
 * Lists the members of an owning family by sending a ListOwningFamilyMembersCommand to its family
 * path and reading ListOwningFamilyMembersRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.ListOwningFamilyMembersRestResponse;
import com.taltevo.rest.family.ListOwningFamilyMembersCommand;

public class ListOwningFamilyMembersRequest extends RestRequestBase {

	/**
	 * No state is kept, so the reply is reached only through the base class.
	 */
	public ListOwningFamilyMembersRequest(Context context, ListOwningFamilyMembersCommand command) {
		super(context, command);
		
		setApi("/family/listOwningFamilyMembers");
		setResponseClazz(ListOwningFamilyMembersRestResponse.class);
	}

}
