/*
 * Immutable holder of one HTTP result: the status, the body bytes, the headers, and whether a 304
 * made the body come from cache.
 */
package com.taltevo.android.volley.framwork;

import java.util.Collections;
import java.util.Map;

/**
 * Network.performRequest 返回的数据和头部。
 */
public class NetworkResponse {

	public final int statusCode;

	public final byte[] data;

	public final Map<String, String> headers;

	/** 服务器返回 304，data 来自缓存。 */
	public final boolean notModified;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
		this.statusCode = statusCode;
		this.data = data;
		// A null header map is replaced with an empty one, so readers never need a null check.
		this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
		this.notModified = notModified;
	}

	public NetworkResponse(byte[] data, Map<String, String> headers) {
		this(200, data, headers, false);
	}
}
