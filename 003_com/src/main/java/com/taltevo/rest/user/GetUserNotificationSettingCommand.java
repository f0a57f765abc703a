package com.taltevo.rest.user;

public class GetUserNotificationSettingCommand {

    private Long targetId;

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }
}
