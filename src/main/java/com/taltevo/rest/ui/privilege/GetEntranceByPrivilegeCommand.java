/*
 * Asks which entrance privilege applies for a module string within a scene given by its token;
 * both fields have getters and setters.
 */
package com.taltevo.rest.ui.privilege;

public class GetEntranceByPrivilegeCommand {

    private String module;
    private String sceneToken;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
