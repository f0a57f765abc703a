/*
 * Asks the server whether the app is trusted by sending the given command to the appkey
 * isTrustedApp endpoint.
 */
package com.taltevo.android.rest.appkey;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.app.TrustedAppCommand;

public class IsTrustAppRequest extends RestRequestBase {

	public IsTrustAppRequest(Context context, TrustedAppCommand request) {
		super(context, request);

		setApi("appkey/isTrustedApp");
	}

}
