/*
 * Finds contacts by phone through the contact listContactsByPhone endpoint and parses the reply as
 * a ListContactsByPhoneRestResponse.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.ListContactsByPhoneRestResponse;
import com.taltevo.rest.enterprise.ListContactsByPhone;

public class ListContactsByPhoneRequest extends RestRequestBase {

	public ListContactsByPhoneRequest(Context context, ListContactsByPhone request) {
		super(context, request);

		setApi("/contact/listContactsByPhone");
		setResponseClazz(ListContactsByPhoneRestResponse.class);
	}

}
