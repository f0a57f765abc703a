/*
 * Checks a JavaScript request's arguments and reports bad ones through jsContext.error: code -1
 * for a missing url and -2 for an unknown method. Otherwise it queues an AjaxRequest together with
 * the feature's WebView.
 */
package com.taltevo.android.browser.ajax;

import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.VolleyError;

public class AjaxUtil {
    public static void request(final Feature feature, final JsContext jsContext) {
        final JSONObject arg = jsContext.getArg();
        String url = arg.getString("url", null);
        if (url == null) {
            JSONObject err = new JSONObject();
            err.put("errorDescription", "url不能为null");
            err.put("errorCode", -1);
            jsContext.error(null, err, true);
            return;
        }

        // The method defaults to get and is matched without regard to case.
        MethodType methodType = MethodType.fromCode(arg.getString("method", "get"));
        if (methodType == null) {
            JSONObject err = new JSONObject();
            err.put("errorDescription", "未能处理的请求模式");
            err.put("errorCode", -2);
            jsContext.error(null, err, true);
            return;
        }

        // Transport failures reach JavaScript with the error's message and errorCode. Successful
        // responses are reported by AjaxRequest itself during parsing.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject err = new JSONObject();
                err.put("errorDescription", "请求错误：" + error.getMessage());
                err.put("errorCode", error.errorCode);
                jsContext.error(null, err, true);
            }
        };

        AjaxRequest ajaxRequest = new AjaxRequest(methodType.getMethod(), url, errorListener, jsContext);
        // ignoreHistory is the inverse of ifModified, which defaults to false.
        ajaxRequest.setIgnoreHistory(arg.getBoolean("ifModified", false) ? false : true);
        RequestManager.addRequest(ajaxRequest, feature.getWebView());
    }
}
