/*
 * Shared constants: the client RPC version string and numeric application ids for system,
 * messaging and forum.
 */
package com.taltevo.android.message.client;

public interface Constants {

    public static final String CLIENT_RPC_VERSION = "1.0";
    
    public static final long APPID_SYSTEM = 0;
    public static final long APPID_MESSAGING = 1;
    public static final long APPID_FORUM = 2;
}
