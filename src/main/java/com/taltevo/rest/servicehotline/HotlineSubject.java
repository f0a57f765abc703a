package com.taltevo.rest.servicehotline;

/**
 * A hotline subject with a title and two bytes, serviceType and layoutType, none of which are
 * checked here.
 */
public class HotlineSubject {

    private String title;
    private Byte serviceType;
    private Byte layoutType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Byte getServiceType() {
        return serviceType;
    }

    public void setServiceType(Byte serviceType) {
        this.serviceType = serviceType;
    }

    public Byte getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(Byte layoutType) {
        this.layoutType = layoutType;
    }
}
