/*
 * Carries just the scene token for a by-scene community listing.
 */
package com.taltevo.rest.ui.organization;

public class ListCommunitiesBySceneCommand {

    private String sceneToken;

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
