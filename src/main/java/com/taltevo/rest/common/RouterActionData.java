/*
 * Carries a single url String through a plain getter and setter.
 */
package com.taltevo.rest.common;

public class RouterActionData {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
