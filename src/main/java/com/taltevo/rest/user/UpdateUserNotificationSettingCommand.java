/*
 * Names a target by id and type string, together with the mute flag to apply to it.
 */
package com.taltevo.rest.user;

public class UpdateUserNotificationSettingCommand {

    /**
     * Byte code that UserMuteNotificationFlag.fromCode maps as 0 to NONE and 1 to MUTE; any other
     * value, or null, maps to null.
     */
    private Byte muteFlag;
    private Long targetId;
    private String targetType;

    public Byte getMuteFlag() {
        return muteFlag;
    }

    public void setMuteFlag(Byte muteFlag) {
        this.muteFlag = muteFlag;
    }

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
