/*
 * Holds one header name and its value as plain strings; neither is checked, and either is null
 * when never set.
 */
package com.brivatix.sdk.core.bean;

/** One HTTP header that the live service asks the next request of a redirect to carry. */
public class HeaderEntity {

    private String header;
    private String value;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
