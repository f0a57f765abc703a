/*
 * Runs one request through the injected HttpStack until it succeeds or a failure that cannot be
 * retried is thrown, and turns the raw response into a NetworkResponse. Each pass of the loop adds
 * conditional headers from the request's cache entry, reads the status and headers, and returns
 * either a 304 merged with the cached data or a 2xx body. Timeouts and 401/403 go to the request's
 * RetryPolicy, which either lets the loop try again or throws to end it. Other non-2xx codes
 * become ServerError, and a failure before any response exists becomes NoConnectionError.
 */
package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.AuthFailureError;
import com.taltevo.android.volley.framwork.Cache;
import com.taltevo.android.volley.framwork.Network;
import com.taltevo.android.volley.framwork.NetworkResponse;
import com.taltevo.android.volley.framwork.NoConnectionError;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.RetryPolicy;
import com.taltevo.android.volley.framwork.ServerError;
import com.taltevo.android.volley.framwork.TimeoutError;
import com.taltevo.android.volley.framwork.VolleyError;
import com.taltevo.android.volley.framwork.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 通过 HttpStack 执行请求，按 RetryPolicy 重试，并把失败映射成 Volley 的错误：
 * 超时 TimeoutError，连不上 NoConnectionError，401/403 AuthFailureError，其它非 2xx ServerError。
 */
public class BasicNetwork implements Network {

	protected final HttpStack mHttpStack;

	public BasicNetwork(HttpStack httpStack) {
		mHttpStack = httpStack;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		// The loop repeats only through the catch blocks that call attemptRetryOnException; every
		// other path returns or throws.
		while (true) {
			HttpResponse httpResponse = null;
			byte[] responseContents = null;
			// Case-insensitive, so later lookups such as headers.get("Date") match whatever case
			// the server used.
			Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			try {
				Map<String, String> headers = new HashMap<String, String>();
				addCacheHeaders(headers, request.getCacheEntry());
				httpResponse = mHttpStack.performRequest(request, headers);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				for (Header header : httpResponse.getAllHeaders()) {
					responseHeaders.put(header.getName(), header.getValue());
				}
				// A 304 means the cached copy is still valid, so the cached body is returned with
				// notModified true. Fresh headers are put after the cached ones, so they win when
				// a name appears in both.
				if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
					Cache.Entry entry = request.getCacheEntry();
					// Without a cache entry there is no body to reuse, so data is null.
					if (entry == null) {
						return new NetworkResponse(statusCode, null, responseHeaders, true);
					}
					Map<String, String> merged = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
					merged.putAll(entry.responseHeaders);
					merged.putAll(responseHeaders);
					return new NetworkResponse(statusCode, entry.data, merged, true);
				}
				HttpEntity entity = httpResponse.getEntity();
				// The body is read before the status check so that an error response's body can be
				// attached to the ServerError or AuthFailureError built in the IOException
				// handler.
				responseContents = entity != null ? entityToBytes(entity) : new byte[0];
				if (statusCode < 200 || statusCode > 299) {
					// Reuses the IOException path; because httpResponse is already set, it lands
					// in the status-code branch rather than NoConnectionError.
					throw new IOException("HTTP " + statusCode);
				}
				return new NetworkResponse(statusCode, responseContents, responseHeaders, false);
			} catch (SocketTimeoutException e) {
				attemptRetryOnException("socket", request, new TimeoutError(e));
			} catch (ConnectTimeoutException e) {
				attemptRetryOnException("connection", request, new TimeoutError(e));
			} catch (MalformedURLException e) {
				throw new RuntimeException("Bad URL " + request.getUrl(), e);
			} catch (IOException e) {
				// No response object means the stack failed before any status was read, for
				// example when the connection was refused.
				if (httpResponse == null) {
					throw new NoConnectionError(e);
				}
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				VolleyLog.d("Unexpected response code %d for %s", statusCode, request.getUrl());
				NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents,
						responseHeaders, false);
				if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
					attemptRetryOnException("auth", request, new AuthFailureError(networkResponse));
				} else {
					throw new ServerError(networkResponse);
				}
			}
		}
	}

	private static void attemptRetryOnException(String logPrefix, Request<?> request, VolleyError exception)
			throws VolleyError {
		RetryPolicy retryPolicy = request.getRetryPolicy();
		int oldTimeout = request.getTimeoutMs();
		// If retry throws, that error leaves performRequest; if it returns, the while loop makes
		// another attempt. oldTimeout is read first so the log shows the timeout the failed
		// attempt used.
		retryPolicy.retry(exception);
		VolleyLog.d("%s-retry [timeout=%s]", logPrefix, oldTimeout);
	}

	private static void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
		if (entry == null) {
			return;
		}
		if (entry.etag != null) {
			headers.put("If-None-Match", entry.etag);
		}
		// A lastModified of 0 means unknown, because parseDateAsEpoch returns 0 for a missing or
		// unparsable date, so no If-Modified-Since is sent.
		if (entry.lastModified > 0) {
			headers.put("If-Modified-Since", HttpHeaderParser.formatEpochAsRfc1123(entry.lastModified));
		}
	}

	private static byte[] entityToBytes(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		if (in == null) {
			return new byte[0];
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Copies the stream in 4096-byte chunks until end of stream; the finally block closes
			// the stream even if a read fails.
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
