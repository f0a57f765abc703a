package com.brivatix.sdk.core.bean;

/** Answer of the video id request (ApiHelper.getVid); nothing reads its fields yet. */
public class VidEntity {
}
