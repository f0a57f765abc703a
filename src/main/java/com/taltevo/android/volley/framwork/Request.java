/*
 * Base for every request: a fixed method and URL, a retry policy, a tag for group cancellation, a
 * cache switch, the stale cache entry and the owning queue. RequestQueue.add sets the queue. A
 * worker thread calls parseNetworkResponse, and delivery then calls deliverResponse or
 * deliverError followed by finish, which removes the request from the queue. Subclasses supply
 * parsing and delivery and may override the headers, params or body.
 */
package com.taltevo.android.volley.framwork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 所有网络请求的基类，T 是解析后的响应类型。
 */
public abstract class Request<T> {

	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

	/** 支持的请求方法。 */
	public interface Method {
		int GET = 0;
		int POST = 1;
		int PUT = 2;
		int DELETE = 3;
	}

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private RequestQueue mRequestQueue;
	/**
	 * Each request gets its own policy instance, because the policy's retry count and timeout
	 * change during retries.
	 */
	private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
	private Object mTag;
	/**
	 * Volatile so that a cancel made on one thread is seen by the worker and delivery threads that
	 * check it.
	 */
	private volatile boolean mCanceled;
	/** true：不读也不写缓存，每次都走网络。 */
	private boolean mIgnoreHistory;
	private Cache.Entry mCacheEntry;

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * The URL alone is the key, so all requests to the same URL share one cache entry.
	 */
	public String getCacheKey() {
		return mUrl;
	}

	public Request<?> setTag(Object tag) {
		mTag = tag;
		return this;
	}

	public Object getTag() {
		return mTag;
	}

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		mRetryPolicy = retryPolicy;
		return this;
	}

	public RetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	/**
	 * This follows the policy, so it grows after each retry.
	 */
	public int getTimeoutMs() {
		return mRetryPolicy.getCurrentTimeout();
	}

	public void setIgnoreHistory(boolean ignoreHistory) {
		mIgnoreHistory = ignoreHistory;
	}

	public boolean isIgnoreHistory() {
		return mIgnoreHistory;
	}

	/** 过期的缓存记录，BasicNetwork 用它发条件请求。 */
	public Cache.Entry getCacheEntry() {
		return mCacheEntry;
	}

	void setCacheEntry(Cache.Entry entry) {
		mCacheEntry = entry;
	}

	void setRequestQueue(RequestQueue requestQueue) {
		mRequestQueue = requestQueue;
	}

	/** 取消后不再交付任何回调。 */
	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	void finish() {
		// A request never added to a queue has no queue to leave.
		if (mRequestQueue != null) {
			mRequestQueue.finish(this);
		}
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	/** POST/PUT 的表单参数，null 表示没有请求体。 */
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
	}

	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		// An empty map counts as no body, the same as null.
		if (params == null || params.isEmpty()) {
			return null;
		}
		// The encoded text holds only ASCII characters, so the default charset gives the same
		// bytes.
		return encodeParameters(params, DEFAULT_PARAMS_ENCODING).getBytes();
	}

	/** 把参数编码成 a=1&b=2 的形式。 */
	protected static String encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (encodedParams.length() > 0) {
					encodedParams.append('&');
				}
				// Example: {q: "a b", n: "1"} becomes q=a+b&n=1, in the map's iteration order.
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				// A null key or value makes URLEncoder.encode throw.
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
			}
			return encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			// Every Java platform must support UTF-8, so this branch is reached only when a
			// different encoding name is passed.
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	/** 在工作线程中解析网络响应。 */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** 在主线程中交付解析结果。 */
	protected abstract void deliverResponse(T response);

	/**
	 * Without an error listener, errors are dropped.
	 */
	public void deliverError(VolleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}

	@Override
	public String toString() {
		return (mCanceled ? "[X] " : "[ ] ") + mUrl + " " + mTag;
	}
}
