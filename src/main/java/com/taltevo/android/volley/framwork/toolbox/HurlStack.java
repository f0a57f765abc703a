/*
 * Performs a request with HttpURLConnection and adapts the result to an Apache HttpResponse, so
 * BasicNetwork can treat it like any other stack. It merges the request headers with the extra
 * cache headers, sets timeouts from the request, chooses the method and writes a body for PUT and
 * POST. It then copies the status, the body stream and the headers into a BasicHttpResponse. The
 * entity holds the live connection stream, which BasicNetwork reads to the end and closes.
 */
package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.AuthFailureError;
import com.taltevo.android.volley.framwork.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 基于 HttpURLConnection 的 HttpStack。
 */
public class HurlStack implements HttpStack {

	private static final String HEADER_CONTENT_TYPE = "Content-Type";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(request.getHeaders());
		// Added after the request's own headers, so on a duplicate name the cache headers win.
		map.putAll(additionalHeaders);
		URL parsedUrl = new URL(request.getUrl());
		HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		// The same value bounds both the connection attempt and each read.
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		for (Map.Entry<String, String> header : map.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		switch (request.getMethod()) {
			case Request.Method.GET:
				connection.setRequestMethod("GET");
				break;
			case Request.Method.DELETE:
				connection.setRequestMethod("DELETE");
				break;
			case Request.Method.PUT:
				connection.setRequestMethod("PUT");
				addBodyIfExists(connection, request);
				break;
			// Any method other than GET, DELETE and PUT is sent as POST with a body.
			default:
				connection.setRequestMethod("POST");
				addBodyIfExists(connection, request);
				break;
		}
		// Sends the request and blocks until the status line arrives; -1 means no valid HTTP
		// status could be read.
		int responseCode = connection.getResponseCode();
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		// The protocol version is fixed at HTTP/1.1 rather than read from the connection.
		ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(protocolVersion, responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream;
		try {
			// getInputStream throws for error statuses such as 404, and the error stream then
			// carries the body. That stream can be null, which entityToBytes treats as an empty
			// body.
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}
		entity.setContent(inputStream);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line comes back under a null key, which is skipped; only the first value
			// of each header is kept.
			if (header.getKey() != null) {
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}

	private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
			throws IOException, AuthFailureError {
		byte[] body = request.getBody();
		if (body != null) {
			// setDoOutput must be set before getOutputStream is called. The content type is added
			// as a request property alongside any Content-Type already set from the headers.
			connection.setDoOutput(true);
			connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
	}
}
