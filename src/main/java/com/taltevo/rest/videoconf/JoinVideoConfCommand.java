/*
 * Asks to join a conference by giving a namespace id, a conference id and an enterprise id.
 */
package com.taltevo.rest.videoconf;

public class JoinVideoConfCommand {

    private Integer namespaceId;
    /**
     * A String here, whereas CancelVideoConfCommand takes a Long confId, so passing a value from
     * one to the other needs a conversion.
     */
    private String confId;
    private Long enterpriseId;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
