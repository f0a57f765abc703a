/*
 * Turns one RestRequestBase into a queued HTTP request, and turns its reply into the response
 * class that the command names. The constructor flattens the command into a parameter map once.
 * That same map feeds the URL for GET and the form body for other methods, while the token always
 * goes on the URL. The queue calls parseNetworkResponse, which shares parse with deliverError.
 * deliverError lets an HTTP failure whose body carries a nonzero errorCode reach the normal
 * listener, so callers handle server errors in one place.
 */
package com.taltevo.android.volley.vendor.impl;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.framwork.DefaultRetryPolicy;
import com.taltevo.android.volley.framwork.NetworkResponse;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.VolleyError;
import com.taltevo.android.volley.framwork.toolbox.HttpHeaderParser;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.Logger;
import com.taltevo.android.volley.vendor.tools.Preferences;
import com.taltevo.rest.RestResponseBase;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把 RestRequestBase 的命令发到 服务器地址 + api：命令的字段作为表单参数（GET 时放在查询串里，
 * 嵌套字段写成 a.b 和 a[0]），登录 token 作为 token 参数放在地址上；用 gson 把响应解析成
 * request.getRestResponseClazz()，在主线程交给 listener。不走缓存。
 * isSignature 不起作用：客户端没有签名用的密钥。
 */
public class GsonRequest<T> extends Request<T> {

	private static final String TAG = GsonRequest.class.getSimpleName();
	private static final String PARAMS_ENCODING = "UTF-8";
	/**
	 * Initial timeout in milliseconds for the retry policy; retries and backoff use the library
	 * defaults.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final RestRequestBase mRestRequest;
	private final Response.Listener<T> mListener;
	/**
	 * Flattened command fields, built once in the constructor; they are sent as the body only for
	 * non-GET methods, since GET already put them in the URL.
	 */
	private final Map<String, String> mParams;

	public GsonRequest(RestRequestBase restRequest, Response.Listener<T> listener,
			Response.ErrorListener errorListener, boolean isSignature) {
		// Defaults to POST, so command fields travel in the form body and only the token appears
		// in the URL.
		this(Method.POST, restRequest, listener, errorListener, isSignature);
	}

	public GsonRequest(int method, RestRequestBase restRequest, Response.Listener<T> listener,
			Response.ErrorListener errorListener, boolean isSignature) {
		// The params are built here, in the argument list, because the private constructor needs
		// them for super(), which must run before any field can be set.
		this(method, restRequest, toParams(restRequest.getCommand()), listener, errorListener, isSignature);
	}

	private GsonRequest(int method, RestRequestBase restRequest, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener, boolean isSignature) {
		// buildUrl is static and reads only its arguments and Preferences, since no field of this
		// request is set yet.
		super(method, buildUrl(method, restRequest, params), errorListener);
		mRestRequest = restRequest;
		mListener = listener;
		mParams = params;
		setIgnoreHistory(true);
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		Logger.d(TAG, "request " + restRequest.getApi());
	}

	private static String buildUrl(int method, RestRequestBase restRequest, Map<String, String> params) {
		// A missing server base or api becomes the empty string, so the URL is built from whatever
		// is present instead of failing.
		String base = Preferences.getServerBase() == null ? "" : Preferences.getServerBase();
		String api = restRequest.getApi() == null ? "" : restRequest.getApi();
		StringBuilder url = new StringBuilder(base);
		if (base.endsWith("/") && api.startsWith("/")) {
			url.append(api.substring(1));
		} else {
			if (!base.endsWith("/") && !api.startsWith("/")) {
				url.append('/');
			}
			url.append(api);
		}
		// Insertion order is kept, so GET fields keep their command order and the token comes
		// last; if the command itself had a token field, the login token replaces its value in
		// place.
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (method == Method.GET) {
			query.putAll(params);
		}
		if (!TextUtils.isEmpty(restRequest.getToken())) {
			query.put("token", restRequest.getToken());
		}
		// Uses '&' when the api already carried its own query string, otherwise '?'; nothing is
		// appended when there is neither a GET field nor a token.
		if (!query.isEmpty()) {
			url.append(url.indexOf("?") < 0 ? '?' : '&').append(encodeParameters(query, PARAMS_ENCODING));
		}
		return url.toString();
	}

	/** 命令的 JSON 字段展开成参数，null 字段不发送。 */
	private static Map<String, String> toParams(Object command) {
		// A null command yields an empty map, so the request goes out with no fields.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (command != null) {
			// A fresh Gson from newGson still carries the Timestamp adapter, so timestamp fields
			// are sent as millisecond numbers.
			flatten("", GsonHelper.newGson().toJsonTree(command), params);
		}
		return params;
	}

	/**
	 * Recursively names each leaf by its path: {"user":{"id":5,"tags":["a","b"]}} gives user.id=5,
	 * user.tags[0]=a and user.tags[1]=b. Null values are skipped, so a null array item leaves a
	 * gap in the indices, and empty objects or arrays add nothing.
	 */
	private static void flatten(String name, JsonElement element, Map<String, String> params) {
		if (element == null || element.isJsonNull()) {
			return;
		}
		if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				flatten(name.isEmpty() ? entry.getKey() : name + "." + entry.getKey(), entry.getValue(), params);
			}
		} else if (element.isJsonArray()) {
			for (int i = 0; i < element.getAsJsonArray().size(); i++) {
				flatten(name + "[" + i + "]", element.getAsJsonArray().get(i), params);
			}
		} else {
			// Primitives are sent in string form, so numbers and booleans become text such as "5"
			// and "true".
			params.put(name, element.getAsString());
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		// Built anew on every call; User-Agent is the only header added, and it is left out when
		// none is set.
		Map<String, String> headers = new HashMap<String, String>();
		if (VolleyTrigger.getUserAgent() != null) {
			headers.put("User-Agent", VolleyTrigger.getUserAgent());
		}
		return headers;
	}

	@Override
	protected Map<String, String> getParams() {
		// Null for GET so the fields, already in the query string, are not sent a second time.
		return getMethod() == Method.GET ? null : mParams;
	}

	@SuppressWarnings("unchecked")
	private T parse(NetworkResponse response) throws UnsupportedEncodingException {
		// Decodes the body with the charset from the response headers, falling back to UTF-8 when
		// none is given.
		String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PARAMS_ENCODING));
		Logger.d(TAG, "response " + mRestRequest.getApi() + " " + json);
		// The cast is unchecked because the target class comes from the request at run time rather
		// than from T.
		return (T) GsonHelper.fromJson(json, mRestRequest.getRestResponseClazz());
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// Only encoding and JSON parse failures are turned into an error response here.
		try {
			return Response.success(parse(response), null);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new VolleyError(e));
		} catch (JsonParseException e) {
			return Response.error(new VolleyError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// With no listener the parsed result is simply dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/**
	 * 服务器以 HTTP 错误码回了带 errorCode 的响应体（例如 401）时，按响应交付，
	 * 让 RestRequestBase 按 errorCode 处理（401 即掉线）。
	 */
	@Override
	public void deliverError(VolleyError error) {
		NetworkResponse response = error.networkResponse;
		// Only a non-empty body is tried; a failure that carries no response goes straight to the
		// error listener.
		if (response != null && response.data != null && response.data.length > 0) {
			try {
				T parsed = parse(response);
				// An errorCode of null or 0, a body of another type, or a body that fails to parse
				// all fall through to the normal error path; parse failures are only logged.
				if (parsed instanceof RestResponseBase && ((RestResponseBase) parsed).getErrorCode() != null
						&& ((RestResponseBase) parsed).getErrorCode() != 0) {
					deliverResponse(parsed);
					return;
				}
			} catch (UnsupportedEncodingException e) {
				Logger.w(TAG, e.toString());
			} catch (JsonParseException e) {
				Logger.w(TAG, e.toString());
			}
		}
		super.deliverError(error);
	}
}
