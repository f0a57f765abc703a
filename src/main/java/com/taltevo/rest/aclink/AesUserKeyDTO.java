/*
 * Read-only view of one door key from a reply; every field is boxed, so any of them may be null
 * when the reply omits it.
 */
package com.taltevo.rest.aclink;

public class AesUserKeyDTO {

    private Long id;
    private Long userId;
    private Long doorId;
    private String doorName;
    private String hardwareId;
    private Long authId;
    private Byte keyType;
    private String secret;
    private Byte status;
    /**
     * Two boxed Long times, the only timing data here; nothing checks that expiry comes after
     * creation.
     */
    private Long createTimeMs;
    private Long expireTimeMs;

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getDoorId() {
        return doorId;
    }

    public String getDoorName() {
        return doorName;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public Long getAuthId() {
        return authId;
    }

    public Byte getKeyType() {
        return keyType;
    }

    public String getSecret() {
        return secret;
    }

    public Byte getStatus() {
        return status;
    }

    /**
     * This is the only setter, so status is the one field a caller can change after parsing, and
     * the change affects only this object.
     */
    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getCreateTimeMs() {
        return createTimeMs;
    }

    public Long getExpireTimeMs() {
        return expireTimeMs;
    }
}
