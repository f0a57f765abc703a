package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * The platforms a share can go to.
 */
public enum SHARE_MEDIA {
    /**
     * The SDK declares many more platforms; only these four are here.
     */
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE
}
