/*
 * Reply body with version, download link, info link and message strings, all read-only and null
 * when the reply omits them.
 */
package com.taltevo.rest.aclink;

public class AclinkUpgradeResponse {

    private String version;
    private String downloadUrl;
    private String infoUrl;
    private String message;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getMessage() {
        return message;
    }
}
