/*
 * Write-only payload for creating an approval request within a scene: type code, category, reason,
 * time ranges, free-form JSON content, effective date, hour length and attachments. Every field is
 * a nullable wrapper, so an omitted value stays null rather than becoming zero.
 */
package com.taltevo.rest.approval;

import com.taltevo.rest.news.AttachmentDescriptor;
import java.util.List;

public class CreateApprovalRequestBySceneCommand {

    private Byte approvalType;
    private Long categoryId;
    private String reason;
    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * here.
     */
    private List<TimeRange> timeRangeList;
    private String contentJson;
    private Long effectiveDate;
    private Double hourLength;
    private String sceneToken;
    private List<AttachmentDescriptor> attachmentList;

    public void setApprovalType(Byte approvalType) {
        this.approvalType = approvalType;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTimeRangeList(List<TimeRange> timeRangeList) {
        this.timeRangeList = timeRangeList;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public void setEffectiveDate(Long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setHourLength(Double hourLength) {
        this.hourLength = hourLength;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }

    public void setAttachmentList(List<AttachmentDescriptor> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
