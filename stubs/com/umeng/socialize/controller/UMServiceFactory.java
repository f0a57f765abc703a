package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * Hands out the share service.
 */
public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
