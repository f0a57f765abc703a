/*
 * A task record as sent out: identity and owner, two category names, content and address, a status
 * byte, two star ratings, one timestamp per stage, plus attachments and log entries. Every field
 * is boxed or a reference, so any may be null, and the list getters return the stored lists rather
 * than copies.
 */
package com.taltevo.rest.pmtask;

import java.sql.Timestamp;
import java.util.List;

public class PmTaskDTO {

    private Long id;
    private String ownerType;
    private Long ownerId;
    private String taskCategoryName;
    private String categoryName;
    private String content;
    private String address;
    /**
     * Raw Byte; PmTaskStatus defines codes 1 to 5, but nothing here ties this field to that enum
     * or checks its range.
     */
    private Byte status;
    private Integer star;
    private Integer operatorStar;
    /**
     * java.sql.Timestamp keeps nanosecond precision beyond what java.util.Date holds.
     */
    private Timestamp unprocessedTime;
    private Timestamp processingTime;
    private Timestamp processedTime;
    private Timestamp closedTime;
    private Timestamp revisitTime;
    private List<PmTaskAttachmentDTO> attachments;
    private List<PmTaskLogDTO> taskLogs;

    public Long getId() {
        return id;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public String getTaskCategoryName() {
        return taskCategoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public Byte getStatus() {
        return status;
    }

    public Integer getStar() {
        return star;
    }

    public Integer getOperatorStar() {
        return operatorStar;
    }

    public Timestamp getUnprocessedTime() {
        return unprocessedTime;
    }

    public Timestamp getProcessingTime() {
        return processingTime;
    }

    public Timestamp getProcessedTime() {
        return processedTime;
    }

    public Timestamp getClosedTime() {
        return closedTime;
    }

    public Timestamp getRevisitTime() {
        return revisitTime;
    }

    public List<PmTaskAttachmentDTO> getAttachments() {
        return attachments;
    }

    public List<PmTaskLogDTO> getTaskLogs() {
        return taskLogs;
    }
}
