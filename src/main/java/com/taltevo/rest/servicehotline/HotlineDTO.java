/*
 * A mutable hotline entry with an id, avatar, name, contact and description. Each field has a
 * plain getter and setter.
 */
package com.taltevo.rest.servicehotline;

public class HotlineDTO {

    private Long id;
    private String avatar;
    private String name;
    /**
     * Free text; this class checks no format.
     */
    private String contact;
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
