/*
 * Sends an optional JSONObject as a UTF-8 body and parses the response body into a JSONObject,
 * attaching cache headers from the response. A null jsonRequest selects GET with no body;
 * otherwise POST carries its toString() form.
 */
package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.NetworkResponse;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送 JSONObject、返回 JSONObject 的请求；有请求体时用 POST，否则 GET。
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

	public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(jsonRequest == null ? Method.GET : Method.POST, url,
				jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decoded with the charset from Content-Type, falling back to utf-8 when none is
			// given; an unknown charset name or invalid JSON becomes an error response.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new VolleyError(e));
		} catch (JSONException e) {
			return Response.error(new VolleyError(e));
		}
	}
}
