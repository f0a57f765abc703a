/*
 * Request naming a module and an organization by boxed Long ids; either stays null if not set, and
 * both have a getter and a setter.
 */
package com.taltevo.rest.acl;

public class ListUserRelatedPrivilegeByModuleIdCommand {

    private Long moduleId;
    private Long organizationId;

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
