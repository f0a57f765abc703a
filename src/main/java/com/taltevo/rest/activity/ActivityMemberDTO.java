/*
 * One roster entry of an activity: who signed up (uid, userName, userAvatar, familyId), how many
 * adults and children, and the creator, confirm and check-in flags. Only confirmFlag can be
 * changed after construction.
 */
package com.taltevo.rest.activity;

public class ActivityMemberDTO {

    private String userAvatar;
    private String userName;
    private Byte creatorFlag;
    private Integer adultCount;
    private Long childCount;
    /**
     * confirmFlag is an Integer, unlike the Byte creatorFlag and checkinFlag, so mapping it onto
     * the Byte-based fromCode lookups needs a conversion first.
     */
    private Integer confirmFlag;
    private Byte checkinFlag;
    private Long uid;
    private Long id;
    private Long familyId;

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public Byte getCreatorFlag() {
        return creatorFlag;
    }

    public Integer getAdultCount() {
        return adultCount;
    }

    public Long getChildCount() {
        return childCount;
    }

    public Integer getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(Integer confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public Byte getCheckinFlag() {
        return checkinFlag;
    }

    public Long getUid() {
        return uid;
    }

    public Long getId() {
        return id;
    }

    public Long getFamilyId() {
        return familyId;
    }
}
