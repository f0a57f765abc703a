/*
 * A recommended user: an id, a source type byte, a floor relation string, a nickname and a user
 * name, a community name and an avatar URL. All seven fields are boxed or strings, so any may be
 * null, and each is exposed through a getter alone.
 */
package com.taltevo.rest.recommend;

public class RecommendUserInfo {

    private Long id;
    private Byte userSourceType;
    private String floorRelation;
    private String nickName;
    private String userName;
    private String communityName;
    private String avatarUrl;

    public Long getId() {
        return id;
    }

    public Byte getUserSourceType() {
        return userSourceType;
    }

    public String getFloorRelation() {
        return floorRelation;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
