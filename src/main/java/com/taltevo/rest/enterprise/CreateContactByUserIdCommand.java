/*
 * Holds an enterprise id, a user id, an applyGroup String and a name String, all nullable and
 * stored as given. Beside the enterpriseId and userId pair that ApproveContactCommand also has, it
 * adds the two String fields.
 */
package com.taltevo.rest.enterprise;

public class CreateContactByUserIdCommand {

    private Long enterpriseId;
    private String applyGroup;
    private String name;
    private Long userId;

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getApplyGroup() {
        return applyGroup;
    }

    public void setApplyGroup(String applyGroup) {
        this.applyGroup = applyGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
