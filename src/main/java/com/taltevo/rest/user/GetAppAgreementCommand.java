/*
 * Selects the app agreement by namespace id, a boxed Integer that stays null when omitted.
 */
package com.taltevo.rest.user;

public class GetAppAgreementCommand {

    private Integer namespaceId;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
