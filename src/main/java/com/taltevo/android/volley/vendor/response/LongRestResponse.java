/*
 * Response whose payload is a single Long read from the response field; it is null when the field
 * is absent.
 */
package com.taltevo.android.volley.vendor.response;

import com.taltevo.rest.RestResponseBase;

/**
 * 结果为一个 Long 的响应。
 */
public class LongRestResponse extends RestResponseBase {

	private Long response;

	public Long getResponse() {
		return response;
	}

	public void setResponse(Long response) {
		this.response = response;
	}
}
