/*
 * Collects a user's profile into one flat mutable bean: identity (id, account name and nickname),
 * the avatar as both URI and URL, lists of phones and emails, address, community and region
 * details, personal data such as birthday, school, company and occupation, and the list of
 * UserCurrentEntity links. It holds no logic of its own, so every field starts as null and each
 * setter stores whatever it is given, including list references that stay shared with the caller.
 */
package com.taltevo.rest.user;

import java.util.List;

public class UserInfo {

    private String accountName;
    /**
     * The address is kept both as text and as a numeric id, and nothing in this type keeps the two
     * consistent.
     */
    private String address;
    private Long addressId;
    /**
     * The avatar is held twice, as a URI and as a URL, and neither is derived from the other here.
     */
    private String avatarUri;
    private String avatarUrl;
    /**
     * A plain string whose date format is not enforced by this type.
     */
    private String birthday;
    /**
     * The community appears as an id, a display name and a byte type code, and none of them is
     * derived from the others here.
     */
    private Long communityId;
    private String communityName;
    private Byte communityType;
    private String company;
    /**
     * Lists are stored by reference, and an empty list and null are separate states that readers
     * may have to treat alike.
     */
    private List<String> emails;
    /**
     * Each element names one entity by id, type string and namespace id; UserCurrentEntityType
     * holds the recognised type codes.
     */
    private List<UserCurrentEntity> entityList;
    /**
     * Boxed byte code, null when unset.
     */
    private Byte gender;
    /**
     * The hometown as a numeric id, paired with the hometownName text.
     */
    private Long homeTown;
    private String hometownName;
    private Long id;
    private String nickName;
    private String occupation;
    private List<String> phones;
    /**
     * The region as an id, a name and a path string; this type sets no format for the path.
     */
    private Long regionId;
    private String regionName;
    private String regionPath;
    /**
     * Already a text description rather than a day count, so callers get no number to compute
     * with.
     */
    private String registerDaysDesc;
    private String school;
    private String statusLine;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public Byte getCommunityType() {
        return communityType;
    }

    public void setCommunityType(Byte communityType) {
        this.communityType = communityType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public List<UserCurrentEntity> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<UserCurrentEntity> entityList) {
        this.entityList = entityList;
    }

    public Byte getGender() {
        return gender;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }

    public Long getHomeTown() {
        return homeTown;
    }

    public void setHomeTown(Long homeTown) {
        this.homeTown = homeTown;
    }

    public String getHometownName() {
        return hometownName;
    }

    public void setHometownName(String hometownName) {
        this.hometownName = hometownName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public String getRegisterDaysDesc() {
        return registerDaysDesc;
    }

    public void setRegisterDaysDesc(String registerDaysDesc) {
        this.registerDaysDesc = registerDaysDesc;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public void setStatusLine(String statusLine) {
        this.statusLine = statusLine;
    }
}
