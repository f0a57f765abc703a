/*
 * Parameters for a past-to-recent message fetch: a starting anchor, a count, the app and namespace
 * ids, and a removeOld flag, each boxed and nullable.
 */
package com.taltevo.rest.user;

public class FetchPastToRecentMessageCommand {

    private Long anchor;
    private Long appId;
    private Integer count;
    private Integer namespaceId;
    /**
     * A Byte rather than a boolean, so it can be null as well as carry a value; the accepted
     * values are not defined here.
     */
    private Byte removeOld;

    public Long getAnchor() {
        return anchor;
    }

    public void setAnchor(Long anchor) {
        this.anchor = anchor;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Byte getRemoveOld() {
        return removeOld;
    }

    public void setRemoveOld(Byte removeOld) {
        this.removeOld = removeOld;
    }
}
