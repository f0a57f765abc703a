/*
 * Selects the notification setting of one target, identified by a target id plus a target type
 * string.
 */
package com.taltevo.rest.user;

public class GetUserNotificationSettingCommand {

    private Long targetId;
    private String targetType;

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
