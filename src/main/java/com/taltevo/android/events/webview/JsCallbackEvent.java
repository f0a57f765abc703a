package com.taltevo.android.events.webview;

import android.content.Intent;

/**
 * Carries an activity result back to the web page that started the activity for a JS call.
 */
public class JsCallbackEvent {

    public int requestCode;

    public int resultCode;

    public Intent intent;

    public JsCallbackEvent(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
