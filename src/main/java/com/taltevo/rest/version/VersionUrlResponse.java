/*
 * Holds two URL strings, one for the download and one for the info page, neither of them checked
 * and either possibly null.
 */
package com.taltevo.rest.version;

public class VersionUrlResponse {

    private String downloadUrl;
    private String infoUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }
}
