/*
 * Request driven by a JavaScript call's argument object: timeout, headers, and body or form are
 * read from jsContext.getArg() when the request needs them. Cookies are shared with the WebView
 * through CookieManager. They are read before sending when no Cookie header is given, and stored
 * from Set-Cookie on the response. The response becomes a JSON object of status, headers and body,
 * which is handed to jsContext.success while parsing, so deliverResponse has nothing left to do.
 */
package com.taltevo.android.browser.ajax;

import android.webkit.CookieManager;

import com.taltevo.android.browser.JsContext;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.framwork.AuthFailureError;
import com.taltevo.android.volley.framwork.DefaultRetryPolicy;
import com.taltevo.android.volley.framwork.NetworkResponse;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.RetryPolicy;
import com.taltevo.android.volley.framwork.toolbox.HttpHeaderParser;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AjaxRequest extends Request {
    private JsContext jsContext;

    public AjaxRequest(int method, String url, Response.ErrorListener listener, JsContext jsContext) {
        super(method, url, listener);
        this.jsContext = jsContext;

        // A timeout of -1, or none given, selects the default policy. Any other value becomes the
        // timeout in milliseconds, with zeros for the retry count and backoff multiplier.
        int timeout = jsContext.getArg().getInt("timeout", -1);
        if (timeout == -1) {
            setRetryPolicy(getDefaultRetryPolicy());
        } else {
            setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 0));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> map = new HashMap<String, String>();

        // A JSONException part way through keeps the headers copied so far. A Cookie header
        // supplied by the caller is never replaced.
        if (jsContext.getArg().has("headers")) {
            try {
                JSONObject headers = jsContext.getArg().getJSONObject("headers");
                for (Iterator iterator = headers.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    map.put(key, headers.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!map.containsKey("Cookie")) {
            loadCookie(map);
        }

        return map;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A raw body string wins over a form and is converted with the platform default charset.
        String body = jsContext.getArg().getString("body", null);
        if (body != null) {
            return body.getBytes();
        }
        JSONObject form = (JSONObject) jsContext.getArg().getSecurity("form", null);
        // Form fields become UTF-8 URL-encoded key=value pairs, each followed by '&', so {"a":"x
        // y"} becomes a=x+y&. On a JSON or encoding error, or with neither body nor form, the
        // superclass body is used.
        if (form != null) {
            StringBuilder bodybuilder = new StringBuilder();
            String paramsEncoding = "UTF-8";
            try {
                for (Iterator iter = form.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    bodybuilder.append(URLEncoder.encode(key, paramsEncoding));
                    bodybuilder.append('=');
                    bodybuilder.append(URLEncoder.encode(form.getString(key), paramsEncoding));
                    bodybuilder.append('&');
                }

                return bodybuilder.toString().getBytes(paramsEncoding);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return super.getBody();
    }

    @Override
    protected void deliverResponse(Object response) {

    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        JSONObject ret = new JSONObject();
        ret.put("statusCode", response.statusCode);

        // The headers map holds one value per name, so only that single Set-Cookie value is
        // stored.
        String cookie = response.headers.get("Set-Cookie");
        saveCookie(cookie);

        JSONObject headers = new JSONObject();
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            headers.put(header.getKey(), header.getValue());
        }
        ret.put("headers", headers);

        String body = "";
        try {
            // If the charset is not supported, the body key is left out and an empty string is
            // returned as the result.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ret.put("body", body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        jsContext.success(ret, true);

        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    private void loadCookie(HashMap map) {
        String cookieStr = CookieManager.getInstance().getCookie(getUrl());
        if (cookieStr != null) {
            // 取出需要的Cookie, 去除expires/domain/path等描述信息
            String cookie = "";
            // Segments without '=' are dropped, and the leading space of later segments is kept,
            // so "a=1; b" becomes "a=1;".
            String[] cookieStrs = cookieStr.split(";");
            for (String str : cookieStrs) {
                if (str.contains("=")) {
                    cookie += str + ";";
                }
            }
            map.put("Cookie", cookie);
        }
    }

    private void saveCookie(String cookie) {
        if (cookie != null) {
            CookieManager.getInstance().setCookie(getUrl(), cookie);
        }
    }

    /**
     * Both branches use 60000 ms, so the connection type does not change the policy, and it never
     * retries.
     */
    public RetryPolicy getDefaultRetryPolicy() {
        int timoutMs;
        if (NetStateHelper.isWifiConnected(VolleyTrigger.getContext())) {
            timoutMs = 60000;
        } else {
            timoutMs = 60000;
        }
        return new DefaultRetryPolicy(timoutMs, 0, 0);
    }
}
