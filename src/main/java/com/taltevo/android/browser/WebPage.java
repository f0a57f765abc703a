/*
 * Hosts one MyWebView together with a table of Feature objects that JavaScript reaches through a
 * Bridge named "taltevoAndroidBridge". init must run before anything else because it creates the
 * proxy, the bridge and the feature table. Features are built lazily by name from FeatureConfig
 * and cached. invokeDirect and invokeIndirect call their methods by reflection. The lifecycle
 * methods pass resume, pause and recycle on to every cached feature.
 */
package com.taltevo.android.browser;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taltevo.android.browser.features.Bridge;
import com.taltevo.android.browser.features.Common;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.support.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;

public class WebPage {
	private static final String TAG = WebPage.class.getSimpleName();
	private final Activity baseContext;
	private MyWebView webView;
	private FeatureProxy featureProxy;
	private Hashtable<String,Feature> features;
	
	private ViewGroup rootGroup;
	private View loadingBar;
		
	public WebPage(Activity context) {
		baseContext=context;
	}

	public void init(Activity activity,MyWebView webView){
		this.webView=webView;
		// The proxy reads WebPage.this.webView each time, so getParent follows the view's current
		// parent and gives null when it has none or it is not a ViewGroup; enableLoadingBar does
		// nothing here.
		featureProxy=new FeatureProxy(this, webView){
			

			@Override
			public ViewGroup getParent(ParentLayout parentLayout) {
				ViewParent parent = WebPage.this.webView.getParent();
				if (parent!=null) {
					if (parent instanceof ViewGroup) {
						return (ViewGroup) parent;
					}
				}
				return null;
			}

			@Override
			public void enableLoadingBar(boolean enable) {
			}
		};
		features=new Hashtable<>();
		// The bridge exists before webView.init so pages loaded during init can already reach it.
		bridge=new Bridge(featureProxy);
		webView.addJavascriptInterface(bridge, "taltevoAndroidBridge");
		webView.init(featureProxy, activity);
	}

	private Bridge bridge;
	public Bridge getBridge(){
		return bridge;
	}
	public void onResume(){
		// The web view resumes before its features, and onPause reverses the order.
		webView.onResume();
		Iterator<Feature> iterator = features.values().iterator();
		while(iterator.hasNext()){
			iterator.next().resume();
		}
	}
	public void onPause(){
		Iterator<Feature> iterator = features.values().iterator();
		while(iterator.hasNext()){
			iterator.next().pause();
		}
		webView.onPause();
	}
	/**
	 * Frees page state but keeps the web view: pending image requests are cancelled, every feature
	 * is recycled and dropped so getFeature builds fresh ones, and the page is blanked.
	 */
	public void recycle(){
		RequestManager.cancelAll(webView);
		Iterator<Feature> iterator = features.values().iterator();
		while(iterator.hasNext()){
			iterator.next().recycle();
		}
		features.clear();
		featureProxy.enableLoadingBar(false);
		webView.setActivityProxy(null);
		webView.set2EmptyPage();
	}
	public void reload() {
		//清空缓存
		Iterator<Feature> iterator = features.values().iterator();
		while(iterator.hasNext()){
			iterator.next().recycle();
		}
		features.clear();
		//重新加载页面
		webView.reloadPage();
	}
	/**
	 * Nulls the web view, proxy and feature table, so no other method may be called afterwards.
	 */
	public void destroy(){
		webView.destroy();
		webView=null;
		bridge=null;
		featureProxy=null;
		features.clear();
		features=null;
	}
	
	/**
	 * Returns the cached feature, or builds it with the page's proxy and caches it. A null or
	 * unknown name, or a failed constructor, gives null and caches nothing, so the next call tries
	 * again.
	 */
	public Feature getFeature(String featureName) {
		if(null==featureName){
			return null;
		}
		Feature feature = features.get(featureName);
		if(null==feature){
			FeatureInfo info = FeatureConfig.getInfo(featureName);
			if(null==info){
				return null;
			}
			try {
				feature=info.constructor.newInstance(featureProxy);
				features.put(featureName, feature);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return feature;
	}

	public Object invokeDirect(String featureName,String methodName,int paramCount,String params) {
		Feature feature = getFeature(featureName);
		if(null==feature){
			Log.w(TAG, "invokeDirect, can't find "+featureName);
			return null;
		}
		FeatureInfo info = FeatureConfig.getInfo(featureName);
		Method method = info.direct.get(methodName);
		if(null==method){
			Log.w(TAG, "invokeIndirect, can't find "+featureName+"."+methodName);
			return null;
		}
		// Arguments arrive as a JSON object keyed by position, e.g. paramCount 2 with
		// {"0":"a","1":5} gives ["a",5]; a missing key becomes null, and params is not parsed when
		// paramCount is 0.
		Object[] objs=new Object[paramCount];
		try {
			if(paramCount>0){
				JSONObject tmp=new JSONObject(params);
				for(int i=0;i<paramCount;i++){
					objs[i]=tmp.get(String.valueOf(i), null);
				}
			}
			// Any parse or invocation error is printed and the call returns null.
			return method.invoke(feature, objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void invokeIndirect(String featureName,String methodName,JsContext jsContext) {
		Feature feature = getFeature(featureName);
		if(null==feature){
			Log.w(TAG, "invokeIndirect, can't find "+featureName);
			return;
		}
		FeatureInfo info = FeatureConfig.getInfo(featureName);
		Method method = info.indirect.get(methodName);
		if(null==method){
			Log.w(TAG, "invokeIndirect, can't find "+featureName+"."+methodName);
			return;
		}
		try {
			// The feature gets the JsContext itself, and the call returns nothing to the caller.
			method.invoke(feature, jsContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendEvent(JSONObject event){
		// The event is sent only if "android.common" has already been created; this does not
		// create it.
		Common feature = (Common) features.get("android.common");
		if (feature!=null) {
			feature.onEvent(event);
		}
	}
}
