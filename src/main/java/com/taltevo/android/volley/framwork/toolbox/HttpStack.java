package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.AuthFailureError;
import com.taltevo.android.volley.framwork.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 执行HTTP请求的接口。
 */
public interface HttpStack {
	/**
	 * Performs an HTTP request with the given parameters.
	 *
	 * @param request the request to perform
	 * @param additionalHeaders additional headers to be added to the request
	 * @return the HTTP response
	 */
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError;
}
