/*
 * Marks an authentication failure. The response constructor passes the response on to VolleyError.
 */
package com.taltevo.android.volley.framwork;

/**
 * 服务器拒绝了身份验证（401/403）。
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
	public AuthFailureError() {
	}

	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
