/*
 * Approves a contact by sending the given command to the contact approveContact endpoint.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.enterprise.ApproveContactCommand;

public class ApproveContactRequest extends RestRequestBase {

	public ApproveContactRequest(Context context, ApproveContactCommand request) {
		super(context, request);

		setApi("/contact/approveContact");
	}

}
