/*
 * Hooks for a RestRequestBase's state changes, success and error; returning true skips the
 * request's own handling.
 */
package com.taltevo.android.volley.vendor;

import com.taltevo.rest.RestResponseBase;

public interface RestCallback {
	
	void onRestStateChanged(RestRequestBase restRequest, RestRequestBase.RestState state);
	
	boolean onRestComplete(RestRequestBase restRequest, RestResponseBase response);
	
	boolean onRestError(RestRequestBase restRequest, int errorCode, String errDesc);
	
}
