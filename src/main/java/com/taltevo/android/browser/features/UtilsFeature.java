/*
 * Gives page script a small persistent key-value store in the private webData preferences, plus
 * read access to the controller's event state as JSON.
 */
package com.taltevo.android.browser.features;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevo.android.browser.Controller;
import com.taltevo.android.browser.Event.BaseEvent;
import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;

public class UtilsFeature extends Feature {

    /**
     * Every key is prefixed, so a script key token is stored as web-token and cannot collide with
     * other entries in this file.
     */
    private SharedPreferences preferences = getContext().getSharedPreferences("webData", Context.MODE_PRIVATE);
    private Controller controller = Controller.get(getContext());

    public UtilsFeature(FeatureProxy proxy) {
        super(proxy);
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public void savePrefs(String key, String jsonString){
        // commit writes synchronously, which is acceptable here because these methods run off the
        // UI thread.
        preferences.edit().putString("web-"+key, jsonString).commit();
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public String getPrefs(String key){
        return preferences.getString("web-"+key, null);
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public void removePrefs(String key){
        preferences.edit().remove("web-"+key).commit();
    }

    @JsInterface(RunOnType.NON_UI_THREAD)
    public String getEventState(String feature){
        BaseEvent baseEvent = controller.getEvent(feature);
        // Returns null when the controller has no event for that feature.
        return baseEvent == null ? null :  baseEvent.createJson().toString();
    }
}
