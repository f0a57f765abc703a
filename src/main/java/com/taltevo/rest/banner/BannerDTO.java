/*
 * Read-only banner description: where and in which group it shows, the poster path, and an action
 * given as a byte type code plus a string of action data.
 */
package com.taltevo.rest.banner;

public class BannerDTO {

    private String bannerLocation;
    private String bannerGroup;
    private String posterPath;
    private Byte actionType;
    private String actionData;

    public String getBannerLocation() {
        return bannerLocation;
    }

    public String getBannerGroup() {
        return bannerGroup;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public Byte getActionType() {
        return actionType;
    }

    public String getActionData() {
        return actionData;
    }
}
