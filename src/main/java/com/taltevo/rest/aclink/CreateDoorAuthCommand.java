/*
 * Request for a door auth record, built only through setters and read only by serialization; unset
 * fields stay null.
 */
package com.taltevo.rest.aclink;

public class CreateDoorAuthCommand {

    private Long doorId;
    private String phone;
    private Byte authType;
    /**
     * Long here, while CreateDoorVisitorCommand and AclinkLogItem use Integer for namespaceId.
     */
    private Long namespaceId;
    /**
     * Both bounds are boxed and are not compared here, so either may be null or out of order.
     */
    private Long validFromMs;
    private Long validEndMs;
    private String organization;
    private String description;

    public void setDoorId(Long doorId) {
        this.doorId = doorId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthType(Byte authType) {
        this.authType = authType;
    }

    public void setNamespaceId(Long namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setValidFromMs(Long validFromMs) {
        this.validFromMs = validFromMs;
    }

    public void setValidEndMs(Long validEndMs) {
        this.validEndMs = validEndMs;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
