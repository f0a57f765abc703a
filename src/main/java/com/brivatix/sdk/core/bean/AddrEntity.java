/*
 * Plain data holder for one located address; every getter returns the field as stored, and no
 * value is checked.
 */
package com.brivatix.sdk.core.bean;

import java.util.List;

/**
 * One address the live service located for a stream or a video: the address itself, whether it
 * is final (direct) or to be followed with the given headers, and the stream's ids and length.
 */
public class AddrEntity {

    private String addr;
    /**
     * direct, living and duration are primitives: when never set they read false, false and 0,
     * while the string fields stay null.
     */
    private boolean direct;
    private boolean living;
    private String lid;
    private String fid;
    private long duration;
    /**
     * Named as it stands; null when never set, so callers check it before iterating. The getter
     * returns this same list.
     */
    private List<HeaderEntity> add_headers;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<HeaderEntity> getAdd_headers() {
        return add_headers;
    }

    public void setAdd_headers(List<HeaderEntity> add_headers) {
        this.add_headers = add_headers;
    }
}
