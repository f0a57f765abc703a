/*
 * Carries a failure out of the request pipeline, optionally with the network response that caused
 * it; when that response is present, its HTTP status becomes errorCode.
 */
package com.taltevo.android.volley.framwork;

/**
 * Volley 所有错误的基类。errorCode 由子类给出（ServerError -2，TimeoutError -3）。
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

	public final NetworkResponse networkResponse;

	public int errorCode;

	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
		if (response != null) {
			// Only this constructor fills errorCode here; the other constructors leave it at the
			// int default of 0.
			errorCode = response.statusCode;
		}
	}

	public VolleyError(String exceptionMessage) {
		super(exceptionMessage);
		networkResponse = null;
	}

	public VolleyError(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
		networkResponse = null;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
