/*
 * Receives each locate result as one LocationMsg.
 */
package com.taltevo.android.sdk.map;

public interface LocateResultListener {

    void locateResult(LocationMsg locationMsg);
}
