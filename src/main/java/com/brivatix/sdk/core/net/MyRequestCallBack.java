/*
 * Only onSuccess must be written; onError and onFailure do nothing unless overridden.
 * RequestHelper calls at most one of the three per request, on the main thread.
 */
package com.brivatix.sdk.core.net;

/**
 * The answer to one request of the live service: its result, an error code the service gave, or a
 * failure to reach it. The first argument is the request's address.
 */
public abstract class MyRequestCallBack<T> {

    public abstract void onSuccess(String url, T result);

    public void onError(String url, int errorCode, String errorInfo) {
    }

    public void onFailure(String url, String msg) {
    }
}
