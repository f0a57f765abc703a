/*
 * One log entry of a task: a status byte, separate content and text strings, the operator's
 * timestamp, and its attachment list. All five fields are read through getters only, and the
 * attachment list is returned as stored, not copied.
 */
package com.taltevo.rest.pmtask;

import java.sql.Timestamp;
import java.util.List;

public class PmTaskLogDTO {

    private Byte status;
    private String content;
    private String text;
    private Timestamp operatorTime;
    private List<PmTaskAttachmentDTO> attachments;

    public Byte getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public Timestamp getOperatorTime() {
        return operatorTime;
    }

    public List<PmTaskAttachmentDTO> getAttachments() {
        return attachments;
    }
}
