/*
 * Exposes the app router to web pages: router reads the "route" string from the call arguments and
 * opens it with Router.open on the current activity.
 */
package com.taltevo.android.browser.jssdk;

import android.content.Context;
import android.net.Uri;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.router.Router;
import com.taltevo.android.router.RouterCallback;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;

/**
 * Methods about <B>internal</B> use.
 * <p>
 * router
 */
public class InternalApi extends ApiWrapper {

    public InternalApi(FeatureProxy proxy) {
        super(proxy);
    }

    /**
     * Only the error and notFound callbacks answer the page, both with fail; beforeOpen and
     * afterOpen send nothing, and a JSONException while reading "route" is only printed.
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void router(final JsContext jsContext) {

        JSONObject argument;
        try {

            argument = jsContext.getArg();
            String route = argument.getString("route");

            // The anonymous callback uses jsContext, which is why the parameter is declared final.
            Router.open(getActivity(), route, new RouterCallback() {
                @Override
                public void beforeOpen(Context context, Uri uri) {

                }

                @Override
                public void afterOpen(Context context, Uri uri) {

                }

                @Override
                public void error(Context context, Uri uri, Throwable e) {
                    jsContext.fail();
                }

                @Override
                public void notFound(Context context, Uri uri) {
                    jsContext.fail();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
