/*
 * One log record set field by field; there are no getters, so the values leave only through
 * serialization, and unset boxed fields stay null.
 */
package com.taltevo.rest.aclink;

public class AclinkLogItem {

    private Long authId;
    private Long doorId;
    private Long keyId;
    private Long logTime;
    /**
     * Integer here, whereas CreateDoorAuthCommand declares its namespaceId as Long.
     */
    private Integer namespaceId;
    private String remark;
    /**
     * A primitive byte from AclinkLogEventType.getCode() autoboxes into this Byte; for example,
     * PHONE_BLE_OPEN gives 1.
     */
    private Byte eventType;
    private Long userId;

    public void setAuthId(Long authId) {
        this.authId = authId;
    }

    public void setDoorId(Long doorId) {
        this.doorId = doorId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public void setLogTime(Long logTime) {
        this.logTime = logTime;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEventType(Byte eventType) {
        this.eventType = eventType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
