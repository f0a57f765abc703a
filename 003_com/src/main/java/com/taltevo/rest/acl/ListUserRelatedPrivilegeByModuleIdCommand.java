package com.taltevo.rest.acl;

public class ListUserRelatedPrivilegeByModuleIdCommand {

    private Long moduleId;

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }
}
