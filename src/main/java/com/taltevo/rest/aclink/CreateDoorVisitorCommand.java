/*
 * Request for a door visitor built through setters; nothing reads the fields in Java, so they
 * leave only through serialization.
 */
package com.taltevo.rest.aclink;

public class CreateDoorVisitorCommand {

    private Long doorId;
    private String phone;
    /**
     * Integer, unlike the Long namespaceId of CreateDoorAuthCommand, so the two cannot share a
     * variable without conversion.
     */
    private Integer namespaceId;
    private String userName;
    private String organization;
    private String description;

    public void setDoorId(Long doorId) {
        this.doorId = doorId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
