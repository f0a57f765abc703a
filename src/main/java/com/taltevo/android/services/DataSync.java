/*
 * Forwards the flag bits unchanged, e.g. 7 for all three kinds.
 */
package com.taltevo.android.services;

import android.content.Context;

/**
 * Asks for the logged-in user's data of the given kinds to be synced again (see DataServiceUnit
 * for the kinds).
 */
public class DataSync {

    public static void startService(Context context, int type) {
        DataServiceUnit.startService(context, type);
    }
}
