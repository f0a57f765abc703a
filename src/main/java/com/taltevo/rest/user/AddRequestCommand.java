/*
 * Gathers the inputs for creating a request: owner and creator organization ids, category, type
 * and service alliance ids, a template type, the request body as a JSON string, and files attached
 * to named fields. Every field is set independently and none is checked in this class.
 */
package com.taltevo.rest.user;

import java.util.List;

public class AddRequestCommand {

    /**
     * Each RequestAttachmentsDTO names the target field it belongs to, so one list can carry files
     * for several fields of the same request.
     */
    private List<RequestAttachmentsDTO> attachments;
    private Long categoryId;
    private Long creatorOrganizationId;
    private Long ownerId;
    private String ownerType;
    /**
     * The request content travels as one serialized JSON string rather than as typed fields, and
     * this class does not check its structure.
     */
    private String requestJson;
    private Long serviceAllianceId;
    private String templateType;
    /**
     * Boxed Long, unlike the String templateType, and null when not supplied.
     */
    private Long type;

    public List<RequestAttachmentsDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<RequestAttachmentsDTO> attachments) {
        this.attachments = attachments;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getCreatorOrganizationId() {
        return creatorOrganizationId;
    }

    public void setCreatorOrganizationId(Long creatorOrganizationId) {
        this.creatorOrganizationId = creatorOrganizationId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }

    public Long getServiceAllianceId() {
        return serviceAllianceId;
    }

    public void setServiceAllianceId(Long serviceAllianceId) {
        this.serviceAllianceId = serviceAllianceId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
