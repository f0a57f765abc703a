/*
 * Lets page JavaScript take over the hardware back button. onBackPressed stores the caller's
 * JsContext tagged with the back-press option and turns on interception in the web view. A local
 * back-press broadcast then makes the receiver send an empty success to each stored context with
 * that tag. The page replies through onBackPressedIntercept, and unless it reports "1" the back
 * press is passed on to the activity proxy. The receiver lives from the constructor until
 * onRecycle.
 */
package com.taltevo.android.browser.jssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.StaticUtils;

import java.util.Iterator;
import java.util.Map;

public class DeviceApi extends ApiWrapper {

    static final String TAG = DeviceApi.class.getSimpleName();

    /**
     * Tag stored with each registered context, which the receiver matches to find back-press
     * listeners.
     */
    private static final String OPTION_ON_BACK_PRESSED_INTERCEPT = "on_back_pressed_intercept";
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored.
            if (null == intent) {
            } else if (intent.getAction().equalsIgnoreCase("com.taltevo.park.xmtec.localaction.webview_back_pressed")) {
                ELog.d(TAG, "onReceive, action = " + intent.getAction());
                // Stored contexts are not removed here, so one registration is notified on every
                // back press.
                Iterator<Map.Entry<Integer, String>> iterator = optionIds.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<Integer, String> entry = iterator.next();
                    // Entries with no tag, or whose context can no longer be found, are skipped.
                    if (null == entry.getValue()) {
                    } else if (entry.getValue().equalsIgnoreCase(OPTION_ON_BACK_PRESSED_INTERCEPT)) {
                        JsContext jsContext = getJsContext(entry.getKey());
                        if (null == jsContext) {
                        } else {
                            jsContext.success(new JSONObject());
                        }
                    }
                }

            }
        }
    };

    public DeviceApi(FeatureProxy proxy) {
        super(proxy);
        // Registered until the page recycles this object (onRecycle).
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.webview_back_pressed"));
    }

    /**
     * 注册页面回退按钮按压事件监听
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void onBackPressed(JsContext jsContext) {
        ELog.e(TAG, "注册回退事件监听");
        // The context is stored under this id with the back-press tag so the receiver can find it
        // later.
        int optId = contextIdGenerator();
        newJsContext(optId, jsContext, OPTION_ON_BACK_PRESSED_INTERCEPT);
        getWebView().setOnBackPressedInterceptSupport(true);
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void onBackPressedIntercept(JsContext jsContext) {
        try {
            JSONObject jsonObject = jsContext.getArg();
            String intercepted = jsonObject.getString("intercepted");
            ELog.e(TAG, "intercepted = " + intercepted);
            // Only "1", in any case, intercepts, with a toast in debuggable builds only. Any other
            // value, or null, goes on to default back handling.
            if (null == intercepted) {
            } else if (intercepted.equalsIgnoreCase("1")) {
                if (StaticUtils.isDebuggable()) {
                    ToastManager.toast(getActivity(), "Debug: 事件已拦截");
                }
                return;
            }

            // With no proxy or no activity proxy the back press is dropped.
            if (null == getProxy()) {
            } else if (null == getProxy().getActivityProxy()) {
            } else {
                getProxy().getActivityProxy().onBackPressed();
            }
        } catch (JSONException e) {
            // A JSONException while reading the argument only prints, so the back press is neither
            // intercepted nor forwarded.
            e.printStackTrace();
        }
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // Matches the registration in the constructor. Without it the receiver would stay
        // registered after recycling.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
