/*
 * Describes one contact in a scene by name, phone number and user id. Each field has a plain
 * getter and setter and accepts null, so a contact can lack a user id.
 */
package com.taltevo.rest.ui.user;

public class SceneContactDTO {

    private String contactName;
    private String contactPhone;
    private Long userId;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
