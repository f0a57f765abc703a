/*
 * processFetchedMessages sets COOKED on each fetched message before passing it on.
 */
package com.taltevo.android.message.client;

public enum RemoteMessageStatus {

    RAW,
    COOKED,
    ;
    
}
