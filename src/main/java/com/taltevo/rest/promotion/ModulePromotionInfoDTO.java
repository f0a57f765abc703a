/*
 * One info line of a promotion: an infoType byte, an icon URL and content text, each read through
 * a getter.
 */
package com.taltevo.rest.promotion;

public class ModulePromotionInfoDTO {

    private Byte infoType;
    private String iconUrl;
    private String content;

    public Byte getInfoType() {
        return infoType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getContent() {
        return content;
    }
}
