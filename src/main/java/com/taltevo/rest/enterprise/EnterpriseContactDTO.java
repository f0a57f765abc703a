/*
 * Describes one contact entry: user id, enterprise id, name, phone, avatar, group name and a Byte
 * status. It is the element type of ListContactsByEnterpriseIdCommandResponse.contacts.
 */
package com.taltevo.rest.enterprise;

public class EnterpriseContactDTO {

    /**
     * The avatar is kept as given, with no URL or format check.
     */
    private String avatar;
    private Long enterpriseId;
    private String groupName;
    private String name;
    private String phone;
    /**
     * status is a nullable Byte. Comparing it with a byte value unboxes it, and that throws
     * NullPointerException when it is unset.
     */
    private Byte status;
    private Long userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
