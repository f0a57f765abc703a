package com.taltevo.android.rest;

import android.app.Activity;
import android.content.Intent;

import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

/**
 * Base for per-screen request handling; subclasses run, cancel, show progress and route activity
 * results.
 */
public abstract class RequestHandler {
    protected final Activity context;

    public RequestHandler(Activity context) {
        this.context = context;
    }

    public interface OnRequestForResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * call request
     */
    public abstract void call(final Request what);

    /**
     * cancel request
     */
    public abstract void cancel(final Request what);

    /**
     * call request result callback
     */
    public abstract void onComplete(final RestRequestBase request, final RestResponseBase response);

    /**
     * call request error callback
     *
     * @return false: not to deal with
     * true: has dealt with
     */
    public abstract boolean onError(final RestRequestBase restRequestBase, final int errorCode, final String zuoErrorDescriptionZh);

    /**
     * call request show progress
     */
    public abstract void progressShow();

    /**
     * call request hide progress
     */
    public abstract void progressHide();

    /**
     * call request for result
     */
    public abstract void requestForResult(final RequestHandler.OnRequestForResultListener listener, final Intent intent, final int requestCode);
}
