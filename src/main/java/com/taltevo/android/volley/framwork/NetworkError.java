/*
 * Marks a failure while performing a request. The cause constructor passes the underlying
 * exception on to VolleyError.
 */
package com.taltevo.android.volley.framwork;

/**
 * 执行请求时的网络错误。
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
	public NetworkError() {
		super();
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
