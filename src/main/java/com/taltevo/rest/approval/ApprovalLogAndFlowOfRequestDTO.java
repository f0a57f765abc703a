/*
 * Read-only entry in an approval request's log and flow: a byte type code, a title, a creation
 * timestamp, a remark and files described by AttachmentDescriptor.
 */
package com.taltevo.rest.approval;

import com.taltevo.rest.news.AttachmentDescriptor;
import java.sql.Timestamp;
import java.util.List;

public class ApprovalLogAndFlowOfRequestDTO {

    private Byte type;
    private String title;
    private Timestamp createTime;
    private String remark;
    /**
     * Defaults to null, and the getter hands back the stored list itself rather than a copy.
     */
    private List<AttachmentDescriptor> attachmentList;

    public Byte getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public List<AttachmentDescriptor> getAttachmentList() {
        return attachmentList;
    }
}
