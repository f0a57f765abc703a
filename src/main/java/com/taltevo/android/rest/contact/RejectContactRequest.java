/*
 * Rejects a contact by sending the given command to the contact rejectContact endpoint.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.enterprise.RejectContactCommand;

public class RejectContactRequest extends RestRequestBase {

	public RejectContactRequest(Context context, RejectContactCommand request) {
		super(context, request);

		setApi("/contact/rejectContact");
	}

}
