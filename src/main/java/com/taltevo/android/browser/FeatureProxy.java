/*
 * Abstract base that gives a feature access to its host page, web view and activity. Feature calls
 * are forwarded to WebPage, views are inflated into or removed from parent containers that each
 * subclass picks, and activity operations go through an ActivityProxy. setActivityProxy must be
 * called first: until then startActivity, startActivityForResult, setDataForResult and finish only
 * log a warning and return, and getContext returns null. Activity results and finish are posted to
 * the web view, so they run on its UI thread rather than inline in the caller.
 */
package com.taltevo.android.browser;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.browser.features.Bridge;

public abstract class FeatureProxy {
    private final static String TAG = FeatureProxy.class.getSimpleName();
    private WebPage webPage;
    private MyWebView webView;
    private ActivityProxy activityProxy;
    private RequestProxy requesProxy;

    /**
     * The request proxy is created here without an activity proxy; it only receives one later
     * through setActivityProxy.
     */
    public FeatureProxy(WebPage webPage, MyWebView webView){
    	this.webPage = webPage;
    	this.webView = webView;
    	this.requesProxy = new RequestProxy();
    }

    public Object invokeDirect(String featureName, String method, int index, String json){
    	return webPage.invokeDirect(featureName, method, index, json);
    }

    public void invokeIndirect(String featureName, String method, JsContext jsContext){
    	webPage.invokeIndirect(featureName, method, jsContext);
    }

    /**
     * Keeps this class and the request proxy pointing at the same ActivityProxy; a later call
     * replaces both references.
     */
    public void setActivityProxy(ActivityProxy activityProxy){
        this.activityProxy = activityProxy;
        this.requesProxy.setActivityProxy(activityProxy);
    }

    public ActivityProxy getActivityProxy(){
    	return activityProxy;
    }

    public MyWebView getWebView(){
    	return webView;
    }

    public WebPage getWebPage(){
    	return webPage;
    }

    public Bridge getBridge() {
    	return webPage.getBridge();
	}

    public abstract void enableLoadingBar(boolean enable);

    /**
     * Inflates with attachToRoot false, so the parent supplies layout parameters but the view is
     * not added to it; the caller must add it. Returns null when the subclass has no container for
     * that position.
     */
    public View inflateView(int layoutResID, ParentLayout parent) {
    	ViewGroup viewParent = getParent(parent);
        View view = null;
        if (viewParent == null) {
            Log.w(TAG, "try to call inflateView, but Parent is null!");
        } else {
            view = LayoutInflater.from(webView.getContext()).inflate(layoutResID, viewParent, false);
        }
        return view;
    }

    /**
     * Does nothing when the subclass returns no container for the given position.
     */
    public void removeView(View layout, ParentLayout parent) {
    	ViewGroup viewParent = getParent(parent);
        if (viewParent != null) {
        	viewParent.removeView(layout);
        }
    }

    public enum ParentLayout{
        TOP, BOTTOM, LEFT, RIGHT, COVER;
    }



    /**
     * Subclasses map each position to a container; returning null makes inflateView return null
     * and removeView do nothing.
     */
    public abstract ViewGroup getParent(ParentLayout parent);

    public final void startActivity(Intent intent) {
        if(activityProxy == null){
            Log.w(TAG, "try to call startActivity, but ActivityProxy is null!");
            return;
        }
        requesProxy.startActivity(intent);
    }

    public final void startActivityForResult(final Feature feature, final int requestCode, Intent intent) {

        if(activityProxy == null){
            Log.w(TAG, "try to call startActivityForResult, but ActivityProxy is null!");
            return;
        }
        // The result object comes back from the request proxy here, but its code and data are only
        // read inside the posted runnable, on the web view's thread.
        final RequestProxy.RequestResult requestResult = requesProxy.startActivityForResult(intent);
        getWebView().post(new Runnable() {
			@Override
			public void run() {
				feature.onActivityResult(requestCode, requestResult.getResultCode(),
		                requestResult.getResultData());
			}
		});
    }

    public final void setDataForResult(int resultCode, Intent intent){
        if(activityProxy == null){
            Log.w(TAG, "try to call setDataForResult, but ActivityProxy is null!");
            return;
        }
        activityProxy.setDataForResult(resultCode, intent);
    }

    public final void finish(){
        if(activityProxy == null){
            Log.w(TAG, "try to call finish, but ActivityProxy is null!");
            return;
        }
        // Posting defers finish until the web view's message queue runs it, after work already
        // queued there.
        getWebView().post(new Runnable() {
			@Override
			public void run() {
				activityProxy.finish();

			}
		});
    }

    public Context getContext(){
        return activityProxy == null ? null : activityProxy.getContext();
    }

	}
