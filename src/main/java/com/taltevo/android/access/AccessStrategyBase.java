/*
 * Lets strategies share their constructor state: the activity to show prompts on and the url to
 * open once the check passes.
 */
package com.taltevo.android.access;

import android.app.Activity;

/**
 * Holds the activity a check runs on and the url the user wants to open.
 */
public abstract class AccessStrategyBase {

    protected Activity context;
    protected String targetUrl;

    public AccessStrategyBase(Activity context, String targetUrl) {
        this.context = context;
        this.targetUrl = targetUrl;
    }
}
