/*
 * Gathers a new task: organization, owner id and type, two category ids, an address both as an id
 * and as text, the content, the requestor's name and phone, and attachments, each set through its
 * own setter.
 */
package com.taltevo.rest.pmtask;

import java.util.List;

public class CreateTaskCommand {

    private Long organizationId;
    private Long ownerId;
    /**
     * categoryId and taskCategoryId are separate fields; nothing in this class ties one to the
     * other.
     */
    private Long categoryId;
    private Long taskCategoryId;
    /**
     * addressId and address are stored independently, so either or both may be null.
     */
    private Long addressId;
    private String address;
    private String content;
    private String requestorName;
    private String requestorPhone;
    private List<AttachmentDescriptor> attachments;
    private String ownerType;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setTaskCategoryId(Long taskCategoryId) {
        this.taskCategoryId = taskCategoryId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRequestorName(String requestorName) {
        this.requestorName = requestorName;
    }

    public void setRequestorPhone(String requestorPhone) {
        this.requestorPhone = requestorPhone;
    }

    public void setAttachments(List<AttachmentDescriptor> attachments) {
        this.attachments = attachments;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
}
