/*
 * Keeps the rest request handler reachable under this package name, passing the Activity straight
 * to it.
 */
package com.taltevo.android.volley.vendor;

import android.app.Activity;

/**
 * 与 com.taltevo.android.rest.RequestHandler 相同，界面按此名引用它。
 */
public abstract class RequestHandler extends com.taltevo.android.rest.RequestHandler {

	public RequestHandler(Activity context) {
		super(context);
	}
}
