/*
 * Mutable bean for one organization task: creation, processing and processed times, the target's
 * id, name and token, a category string and a status byte. Category and status stay raw values.
 * OrganizationTaskCategory.fromCode and OrganizationTaskStatus.fromCode turn them into constants
 * and return null for unknown or null input.
 */
package com.taltevo.rest.organization;

import java.sql.Timestamp;

public class OrganizationTaskDTO {

    /**
     * The three Timestamps are nullable and mutable. Their getters return the stored instances, so
     * changing a returned value changes this DTO.
     */
    private Timestamp createTime;
    private Timestamp processedTime;
    private Timestamp processingTime;
    private Long targetId;
    private String targetName;
    private String targetToken;
    private String taskCategory;
    /**
     * A stored 2 decodes to PROCESSING, 5 decodes to OTHER, and 9 decodes to null.
     */
    private Byte taskStatus;

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getProcessedTime() {
        return processedTime;
    }

    public void setProcessedTime(Timestamp processedTime) {
        this.processedTime = processedTime;
    }

    public Timestamp getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(Timestamp processingTime) {
        this.processingTime = processingTime;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetToken() {
        return targetToken;
    }

    public void setTargetToken(String targetToken) {
        this.targetToken = targetToken;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public Byte getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Byte taskStatus) {
        this.taskStatus = taskStatus;
    }
}
