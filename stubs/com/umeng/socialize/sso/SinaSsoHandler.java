package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * Weibo's sign-in handler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
