/*
 * Creates a contact from a phone number through the contact createContactByPhoneCommand endpoint
 * and parses the reply as its matching response type.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.CreateContactByPhoneCommandRestResponse;
import com.taltevo.rest.enterprise.CreateContactByPhoneCommand;

public class CreateContactByPhoneRequest extends RestRequestBase {

	public CreateContactByPhoneRequest(Context context, CreateContactByPhoneCommand request) {
		super(context, request);

		setApi("/contact/createContactByPhoneCommand");
		setResponseClazz(CreateContactByPhoneCommandRestResponse.class);
	}

}
