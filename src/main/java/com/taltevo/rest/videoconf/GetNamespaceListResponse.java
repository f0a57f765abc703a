/*
 * Pairs a namespace id with an enterprise id and a display name.
 */
package com.taltevo.rest.videoconf;

public class GetNamespaceListResponse {

    /**
     * Integer, the same type as namespaceId in JoinVideoConfCommand and UserCurrentEntity, while
     * enterprise ids here are Long.
     */
    private Integer namespaceId;
    private Long enterpriseId;
    private String name;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
