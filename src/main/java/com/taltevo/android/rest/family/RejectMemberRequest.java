/*
 * Sends a RejectMemberCommand to the family rejectMember path and names no response class.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.family.RejectMemberCommand;

public class RejectMemberRequest extends RestRequestBase {

	public RejectMemberRequest(Context context, RejectMemberCommand command) {
		super(context, command);
		
		setApi("/family/rejectMember");
	}

}
