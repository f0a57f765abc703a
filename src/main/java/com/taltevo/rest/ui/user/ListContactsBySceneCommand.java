/*
 * Asks for the contacts of an organization within a scene, together with an isSignedup byte. Every
 * field is a nullable wrapper or string with a getter and a setter.
 */
package com.taltevo.rest.ui.user;

public class ListContactsBySceneCommand {

    private Byte isSignedup;
    private Long organizationId;
    private String sceneToken;

    public Byte getIsSignedup() {
        return isSignedup;
    }

    public void setIsSignedup(Byte isSignedup) {
        this.isSignedup = isSignedup;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
