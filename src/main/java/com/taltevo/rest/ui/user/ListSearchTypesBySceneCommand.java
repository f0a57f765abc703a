/*
 * Carries just the scene token for a by-scene search-type listing.
 */
package com.taltevo.rest.ui.user;

public class ListSearchTypesBySceneCommand {

    private String sceneToken;

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
