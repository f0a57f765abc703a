/*
 * Base for bridge features whose answer comes later. A call gets an id from contextIdGenerator,
 * and newJsContext files its context and option under that id. The code that receives the answer
 * looks both up with getJsContext and getOption, then expiredJsContext drops them. The id counter
 * is shared by all features, while each instance keeps its own maps, which onRecycle empties.
 */
package com.taltevo.android.browser.jssdk;

import android.app.Activity;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.support.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the JS SDK features: keeps a page's pending calls by id, each with the option that
 * tells what the call waits for, until the answer comes (an activity result, a broadcast...).
 */
public abstract class ApiWrapper extends Feature {
    /**
     * One counter for every feature, so ids handed out at the same time by different features
     * differ.
     */
    private static final AtomicInteger sIds = new AtomicInteger(0x100);

    private final ConcurrentHashMap<Integer, JsContext> jsContexts = new ConcurrentHashMap<Integer, JsContext>();
    protected final ConcurrentHashMap<Integer, String> optionIds = new ConcurrentHashMap<Integer, String>();

    public ApiWrapper(FeatureProxy proxy) {
        super(proxy);
    }

    /** A new id, also usable as a request code (positive, below 0x10000). */
    protected int contextIdGenerator() {
        // For a non-negative counter the remainder is 0..0xfeff, so ids run 0x100..0xffff. The
        // first call gives 0x100 % 0xff00 + 0x100 = 0x200, and after 0xff00 calls the ids repeat.
        return sIds.getAndIncrement() % 0xff00 + 0x100;
    }

    protected void newJsContext(int id, JsContext jsContext, String option) {
        jsContexts.put(id, jsContext);
        // ConcurrentHashMap takes no null values, so a missing option is filed as "".
        optionIds.put(id, option == null ? "" : option);
    }

    /**
     * Null once the id has expired or if it was never filed.
     */
    public JsContext getJsContext(int id) {
        return jsContexts.get(id);
    }

    public String getOption(int id) {
        return optionIds.get(id);
    }

    public void expiredJsContext(int id) {
        jsContexts.remove(id);
        optionIds.remove(id);
    }

    /** Tells the page that no screen was found for its call. */
    protected void launchError(JsContext jsContext) {
        JSONObject object = new JSONObject();
        object.put("errDesc", "未能找到启动页面");
        // Echoes the call's own argument so the page can tell which call failed.
        object.put("requestArg", jsContext.getArg());
        jsContext.fail(object);
    }

    protected void showProgress(int resId) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only this activity type offers a progress dialog; on other screens the call does
        // nothing.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showProgress(activity.getString(resId));
        }
    }

    protected void hideProgress() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hideProgress();
        }
    }

    @Override
    protected void onRecycle() {
        // Pending contexts are dropped before the base recycles, so later lookups by id find
        // nothing.
        jsContexts.clear();
        optionIds.clear();
        super.onRecycle();
    }
}
