/*
 * Write-only request holding a namespace id, a community id and a Long timestamp.
 */
package com.taltevo.rest.forum;

public class CheckUserPostCommand {

    private Integer namespaceId;
    private Long communityId;
    /**
     * Held as a raw Long; this class enforces no unit or clock.
     */
    private Long timestamp;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
