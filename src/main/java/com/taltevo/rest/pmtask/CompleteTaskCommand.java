/*
 * Holds a task completion: the same organization, owner, id and content fields as
 * CloseTaskCommand, plus a list of pmtask AttachmentDescriptor entries.
 */
package com.taltevo.rest.pmtask;

import java.util.List;

public class CompleteTaskCommand {

    private Long organizationId;
    private String ownerType;
    private Long ownerId;
    private Long id;
    private String content;
    private List<AttachmentDescriptor> attachments;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the given list reference without copying it, so a null list stays null.
     */
    public void setAttachments(List<AttachmentDescriptor> attachments) {
        this.attachments = attachments;
    }
}
