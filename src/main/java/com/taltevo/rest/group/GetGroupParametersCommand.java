/*
 * Holds one namespace id as an Integer, so it may be left null.
 */
package com.taltevo.rest.group;

public class GetGroupParametersCommand {

    private Integer namespaceId;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
