/*
 * Request pairing a category id with a scene token. Keep the Offical spelling in the name, because
 * the matching response classes share it.
 */
package com.taltevo.rest.organization;

public class CheckOfficalPrivilegeBySceneCommand {

    private Long categoryId;
    private String sceneToken;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
