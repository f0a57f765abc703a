/*
 * Identifies one entity a user is tied to by its id, a type string and a namespace id.
 */
package com.taltevo.rest.user;

public class UserCurrentEntity {

    private Long entityId;
    /**
     * UserCurrentEntityType.fromCode turns a matching string such as community into its constant
     * and returns null for any other string.
     */
    private String entityType;
    private Integer namespaceId;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
