/*
 * Hook that receives a Context and a cloned RestRequestBase after an unauthorized error.
 */
package com.taltevo.android.volley;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;

public interface OfflineCallback {
	void offlinewhileRequest(Context context, RestRequestBase restRequest);
}
