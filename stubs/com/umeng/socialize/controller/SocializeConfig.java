package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * The share service's settings.
 */
public class SocializeConfig {

    /**
     * The handler is dropped here, while the SDK keeps it for platform sign-in.
     */
    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void closeToast() {
    }
}
