/*
 * Request built through setters with hardware, key, owner and naming details; there are no
 * getters, so only serialization reads them.
 */
package com.taltevo.rest.aclink;

public class DoorAccessActivingCommand {

    private String hardwareId;
    /**
     * Under gson's default naming, firwareVer is also the field's serialized name, so renaming the
     * field changes the request.
     */
    private String firwareVer;
    private String rsaAclinkPub;
    /**
     * A DoorAccessOwnerType.getCode() byte autoboxes into this Byte; for example, FAMILY gives 2.
     */
    private Byte ownerType;
    private Long ownerId;
    private Long groupId;
    private String name;
    private String description;
    private String address;

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setFirwareVer(String firwareVer) {
        this.firwareVer = firwareVer;
    }

    public void setRsaAclinkPub(String rsaAclinkPub) {
        this.rsaAclinkPub = rsaAclinkPub;
    }

    public void setOwnerType(Byte ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
