/*
 * Scopes a remaining-broadcast count query by an Integer namespace id and a Long group id, both
 * set unchecked.
 */
package com.taltevo.rest.group;

public class GetRemainBroadcastCountCommand {

    private Integer namespaceId;
    private Long groupId;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
