package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * Share result codes.
 */
public class StatusCode {

    public static final int ST_CODE_SUCCESSED = 200;
    /** The share was not sent: the stand-in reaches no platform. */
    public static final int ST_CODE_ERROR = 40000;
}
