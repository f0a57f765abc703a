/*
 * Read-only door auth record from a reply, with door, holder and validity details.
 */
package com.taltevo.rest.aclink;

public class DoorAuthDTO {

    private Long id;
    /**
     * A raw Byte status; this class gives no meaning to its values.
     */
    private Byte status;
    private String doorName;
    private String address;
    private String organization;
    private String nickname;
    private String phone;
    /**
     * Boxed validity bounds that are null when omitted and are not compared here, so open or
     * inverted ranges reach callers unchanged.
     */
    private Long validFromMs;
    private Long validEndMs;
    private String description;

    public Long getId() {
        return id;
    }

    public Byte getStatus() {
        return status;
    }

    public String getDoorName() {
        return doorName;
    }

    public String getAddress() {
        return address;
    }

    public String getOrganization() {
        return organization;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public Long getValidFromMs() {
        return validFromMs;
    }

    public Long getValidEndMs() {
        return validEndMs;
    }

    public String getDescription() {
        return description;
    }
}
