/*
 * Holds the lid and key of one opened stream as plain strings; either is null when never set.
 */
package com.brivatix.sdk.core.bean;

/** A stream the live service opened for a push: its id and its push key. */
public class StreamInfoEntity {

    private String lid;
    private String key;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
