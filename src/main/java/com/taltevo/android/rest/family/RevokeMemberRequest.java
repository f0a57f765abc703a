/*
 * Sends a RevokeMemberCommand to the family revokeMember path and names no response class.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.family.RevokeMemberCommand;

public class RevokeMemberRequest extends RestRequestBase {

	public RevokeMemberRequest(Context context, RevokeMemberCommand command) {
		super(context, command);
		
		setApi("/family/revokeMember");
	}

}
