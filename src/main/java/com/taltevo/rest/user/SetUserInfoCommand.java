/*
 * Holds profile edits: a gender byte, the avatar given both as a URI and as a URL, and a nickname.
 */
package com.taltevo.rest.user;

public class SetUserInfoCommand {

    /**
     * Boxed Byte, so an unset gender reads as null, which is distinct from every byte code.
     */
    private Byte gender;
    private String avatarUri;
    private String avatarUrl;
    private String nickName;

    public Byte getGender() {
        return gender;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
