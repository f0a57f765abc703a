package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * A platform's sign-in handler, registered with the SDK.
 */
public class UMSsoHandler {

    /**
     * Registers nothing, while the SDK adds the handler to its sign-in and share flow.
     */
    public void addToSocialSDK() {
    }
}
