/*
 * Base for requests whose body is a JSON string: it encodes the string as UTF-8, labels it
 * application/json and hands parsed results to an optional listener, while subclasses supply the
 * parsing.
 */
package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.Response;

import java.io.UnsupportedEncodingException;

/**
 * 请求体为 JSON 字符串的请求。
 */
public abstract class JsonRequest<T> extends Request<T> {

	protected static final String PROTOCOL_CHARSET = "utf-8";

	private final Response.Listener<T> mListener;
	private final String mRequestBody;

	public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mRequestBody = requestBody;
		setIgnoreHistory(true);
	}

	@Override
	protected void deliverResponse(T response) {
		// A null listener is allowed, and the result is then dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + PROTOCOL_CHARSET;
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body string gives a null body, so HurlStack writes nothing for PUT or POST.
			return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
}
