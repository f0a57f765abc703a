/*
 * Request carrying only an Integer namespace id, set through its setter.
 */
package com.taltevo.rest.techpark.expansion;

public class GetLeasePromotionConfigCommand {

    private Integer namespaceId;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
