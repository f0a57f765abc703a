package com.taltevo.rest.group;

import java.util.List;

public class InviteToJoinGroupCommand {

    private Long groupId;
    private List<Long> userIds;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
