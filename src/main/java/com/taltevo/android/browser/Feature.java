package com.taltevo.android.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A group of methods a page calls through the bridge. Public methods marked with JsInterface are
 * offered to the page: those taking one JsContext answer through it, the others return a value.
 */
public abstract class Feature {
    private final FeatureProxy proxy;

    public Feature(FeatureProxy proxy) {
        this.proxy = proxy;
    }

    public FeatureProxy getProxy() {
        return proxy;
    }

    public MyWebView getWebView() {
        return proxy == null ? null : proxy.getWebView();
    }

    /** The hosting activity's context, null while the page has no activity. */
    public Context getContext() {
        return proxy == null ? null : proxy.getContext();
    }

    public Activity getActivity() {
        ActivityProxy activityProxy = proxy == null ? null : proxy.getActivityProxy();
        return activityProxy == null ? null : activityProxy.getActivity();
    }

    /** Whether the page still has an activity to work in. */
    public boolean valid() {
        return getContext() != null;
    }

    public void startActivity(Intent intent) {
        proxy.startActivity(intent);
    }

    /**
     * The result comes back through onActivityResult. The proxy blocks its caller until the result
     * is there, so the request waits on a thread of its own.
     */
    public void startActivityForResult(final int requestCode, final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                proxy.startActivityForResult(Feature.this, requestCode, intent);
            }
        }, "feature-request").start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void resume() {
        onResume();
    }

    public final void pause() {
        onPause();
    }

    public final void recycle() {
        onRecycle();
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onRecycle() {
    }
}
