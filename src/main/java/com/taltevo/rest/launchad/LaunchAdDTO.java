/*
 * Launch ad description that holds the content location, action data, display duration, and
 * content-type, action-type and skip codes. Only contentUrl has a getter.
 */
package com.taltevo.rest.launchad;

public class LaunchAdDTO {

    private String contentUrl;
    private String contentUri;
    private String actionData;
    private Integer durationTime;
    /**
     * Byte code that LaunchAdType.fromCode maps: 1 gives IMAGE, 2 gives VIDEO, and any other value
     * gives null.
     */
    private Byte contentType;
    private Byte actionType;
    private Byte skipFlag;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public void setDurationTime(Integer durationTime) {
        this.durationTime = durationTime;
    }

    public void setContentType(Byte contentType) {
        this.contentType = contentType;
    }

    public void setActionType(Byte actionType) {
        this.actionType = actionType;
    }

    public void setSkipFlag(Byte skipFlag) {
        this.skipFlag = skipFlag;
    }
}
