/*
 * Read-only summary of one door from a reply; its boxed fields, including the byte linkStatus and
 * role, are null when the reply omits them.
 */
package com.taltevo.rest.aclink;

public class DoorAccessDTO {

    private Long id;
    private String name;
    private String hardwareId;
    private Byte linkStatus;
    private Byte role;
    private String version;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public Byte getLinkStatus() {
        return linkStatus;
    }

    public Byte getRole() {
        return role;
    }

    public String getVersion() {
        return version;
    }
}
