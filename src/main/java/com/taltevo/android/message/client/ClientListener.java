/*
 * Callback interface through which a client reports connection state, a seconds countdown while
 * connecting, login progress and success, going offline, and login errors given as scope, code and
 * localized text.
 */
package com.taltevo.android.message.client;

public interface ClientListener {
    
    void onConnectionOpen();
    
    void onConnectInProgress(int remainSeconds);
    
    void onConnectionClose();
    
    void onLoggedIn();
    
    void onOffline();
    
    void onLoginError(String bizErrorScope, int bizErrorCode, String localizedErrorDescription);
    
    void onLoginInProgress();
}
