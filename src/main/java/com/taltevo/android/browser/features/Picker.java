/*
 * Lets page script pick content of a given MIME type through the system content chooser and get
 * back its URI. Each pick is stored under an increasing request code, and the same code is used as
 * the activity request code. onActivityResult uses that code to find the waiting script call,
 * answers it once and drops it. Recycling fails every call still waiting.
 */
package com.taltevo.android.browser.features;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.support.json.JSONObject;

public class Picker extends Feature {

    private static final String TAG = Picker.class.getSimpleName();
    /**
     * Maps each request code to its waiting script call; an entry lives from pick until its result
     * arrives or the feature is recycled.
     */
    private SparseArray<JsContext> caller = new SparseArray<>();
    /**
     * Next request code: the first pick uses 0, the second 1, and a pick rejected for a missing
     * mimeType does not advance it.
     */
    private int key;

    public Picker(FeatureProxy proxy) {
        super(proxy);
    }

    @Override
    protected void onRecycle() {
        Log.d(TAG, "onDestroy ");
        // Fails every waiting call so no script is left unanswered, then clears the map so late
        // results find nothing.
        if(caller.size() > 0){
            int length = caller.size();
            for(int i = 0; i < length; i++){
                    caller.valueAt(i).error(null, null, true);
            }
            caller.clear();
        }
        super.onRecycle();
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void pick(JsContext jsContext){
        String mimeType = jsContext.getArg().getString("mimeType", null);
        Log.d(TAG, "pick mimeType=" + mimeType);
        if(mimeType == null){
            jsContext.error(null, null, true);
            return;
        }
        caller.put(key, jsContext);
        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(key, intent);
        key ++;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes not in the map, such as results arriving after recycling, are ignored.
        JsContext jsContext = caller.get(requestCode);
        if(jsContext == null){
            return;
        }
        caller.remove(requestCode);
        if(resultCode == Activity.RESULT_OK && data != null){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", String.valueOf(data.getData()));
            jsContext.success(jsonObject, true);
        }else{
            jsContext.error(null, null, true);
        }
    }
}
