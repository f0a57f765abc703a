/*
 * Describes one scene: its token and type, a name and alias name, two avatar strings, and the type
 * and content of the entity behind it. Every field is a string with a plain getter and setter.
 */
package com.taltevo.rest.ui.user;

public class SceneDTO {

    private String aliasName;
    /**
     * avatar and avatarUrl are separate fields; setting one leaves the other unchanged, so code
     * that changes an avatar must set both itself.
     */
    private String avatar;
    private String avatarUrl;
    /**
     * entityContent is an opaque string paired with entityType; nothing here checks that the two
     * agree.
     */
    private String entityContent;
    private String entityType;
    private String name;
    private String sceneToken;
    private String sceneType;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEntityContent() {
        return entityContent;
    }

    public void setEntityContent(String entityContent) {
        this.entityContent = entityContent;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
