/*
 * Request for recent messages: an anchor id, a count and a namespace id, each boxed so it stays
 * null until set, with plain getters and setters and no range checks.
 */
package com.taltevo.rest.pusher;

public class RecentMessageCommand {

    private Long anchor;
    private Integer count;
    private Integer namespaceId;

    public Long getAnchor() {
        return anchor;
    }

    public void setAnchor(Long anchor) {
        this.anchor = anchor;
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
}
