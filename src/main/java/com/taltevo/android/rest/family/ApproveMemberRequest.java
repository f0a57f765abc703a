/*
 * Sends an ApproveMemberCommand to the family approveMember path and reads the reply as a
 * StringRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.family.ApproveMemberCommand;

public class ApproveMemberRequest extends RestRequestBase {

	/**
	 * Unlike the reject and revoke requests, this one names a response class.
	 */
	public ApproveMemberRequest(Context context, ApproveMemberCommand command) {
		super(context, command);
		
		setApi("/family/approveMember");
		setResponseClazz(StringRestResponse.class);
	}

}
