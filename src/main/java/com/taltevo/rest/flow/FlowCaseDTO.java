/*
 * Read-only summary of one flow case: ids for the case, its module, its applicant and its current
 * node, plus content, a creation timestamp and a status byte. Only getters are declared, so every
 * field stays null within this class.
 */
package com.taltevo.rest.flow;

import java.sql.Timestamp;

public class FlowCaseDTO {

    private Long id;
    private Long moduleId;
    private String moduleName;
    private Long applyUserId;
    private Long currentNodeId;
    private String content;
    private Timestamp createTime;
    private Byte status;

    public Long getId() {
        return id;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Long getApplyUserId() {
        return applyUserId;
    }

    public Long getCurrentNodeId() {
        return currentNodeId;
    }

    public String getContent() {
        return content;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public Byte getStatus() {
        return status;
    }
}
