/*
 * Action payload for launching another app: a package string and a download string, both stored
 * without checks.
 */
package com.taltevo.rest.common;

public class ApplaunchAppActionData {

    private String pkg;
    private String download;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
