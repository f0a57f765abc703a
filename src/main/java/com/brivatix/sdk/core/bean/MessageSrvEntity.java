package com.brivatix.sdk.core.bean;

/** Answer of the message login request (ApiHelper.loginMessage); nothing reads its fields yet. */
public class MessageSrvEntity {
}
