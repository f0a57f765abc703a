/*
 * Mutable bean for one organization member: contact name, target id and a count of tasks in
 * progress.
 */
package com.taltevo.rest.organization;

public class OrganizationMemberDTO {

    private String contactName;
    /**
     * The accessors expose the misspelled name proccesingTaskCount as the property name, so
     * renaming the field or its accessors changes that name. The Integer may be null.
     */
    private Integer proccesingTaskCount;
    private Long targetId;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public Integer getProccesingTaskCount() {
        return proccesingTaskCount;
    }

    public void setProccesingTaskCount(Integer proccesingTaskCount) {
        this.proccesingTaskCount = proccesingTaskCount;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }
}
