/*
 * Names the launch-pad item to add, by id, within the scene given by its scene token; both fields
 * have getters and setters.
 */
package com.taltevo.rest.ui.launchpad;

public class AddLaunchPadItemBySceneCommand {

    private String sceneToken;
    private Long id;

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
