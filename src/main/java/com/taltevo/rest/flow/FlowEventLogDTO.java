/*
 * Read-only log entry for one flow case event: the case and subject ids, log text, a creation
 * timestamp and an isEvaluate flag byte. With only getters declared, every field stays null within
 * this class.
 */
package com.taltevo.rest.flow;

import java.sql.Timestamp;

public class FlowEventLogDTO {

    private Long flowCaseId;
    private Long subjectId;
    private String logContent;
    private Timestamp createTime;
    private Byte isEvaluate;

    public Long getFlowCaseId() {
        return flowCaseId;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getLogContent() {
        return logContent;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public Byte getIsEvaluate() {
        return isEvaluate;
    }
}
