package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * A share to QQ.
 */
public class QQShareContent extends BaseShareContent {
}
