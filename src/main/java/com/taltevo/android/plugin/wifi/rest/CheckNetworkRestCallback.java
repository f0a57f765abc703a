/*
 * CheckNetworkRequest calls both methods on the main thread and passes itself as the first
 * argument.
 */
package com.taltevo.android.plugin.wifi.rest;

public interface CheckNetworkRestCallback {

    void onCheckNetworkComplete(CheckNetworkRequest request, CheckNetworkRestResponse response);

    void onCheckNetworkFailed(CheckNetworkRequest request, String message);
}
