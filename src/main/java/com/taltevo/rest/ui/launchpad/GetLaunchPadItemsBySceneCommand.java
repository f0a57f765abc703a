/*
 * Asks for the launch-pad items of a scene, narrowed by an item location string and an item group
 * string. Each field is a plain string that may stay null, with a getter and a setter.
 */
package com.taltevo.rest.ui.launchpad;

public class GetLaunchPadItemsBySceneCommand {

    private String sceneToken;
    private String itemLocation;
    private String itemGroup;

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }

    public String getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(String itemLocation) {
        this.itemLocation = itemLocation;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }
}
