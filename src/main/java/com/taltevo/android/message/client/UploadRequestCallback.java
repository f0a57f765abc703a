/*
 * Callback base for an upload request that carries the response class, so the reply can be decoded
 * into T. The start and cancel hooks do nothing unless overridden, while progress, success and
 * failure must be implemented by subclasses.
 */
package com.taltevo.android.message.client;

import com.taltevo.rest.RestResponseBase;

public abstract class UploadRequestCallback<T extends RestResponseBase> {
    private Class<T> responseClz;

    public UploadRequestCallback(Class<T> responseClz) {
        super();
        this.responseClz = responseClz;
    }

    public void onStart() {

    }

    public void onCancelled() {

    }

    public abstract void progress(float progress);

    public abstract void onSuccess(T responseInfo);

    public abstract void onFailure(String s);

    public Class<T> getResposeClz() {
        return responseClz;
    }
}
