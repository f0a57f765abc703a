/*
 * Read-only full view of a flow case. It has the same summary fields as FlowCaseDTO plus a step
 * count, current-node parameters, a custom object string, and three nested lists of buttons, node
 * logs and entities. Only getters are declared, so fields stay null here, and the list getters
 * hand back the stored list itself rather than a copy.
 */
package com.taltevo.rest.flow;

import java.sql.Timestamp;
import java.util.List;

public class FlowCaseDetailDTO {

    private Long id;
    private Long moduleId;
    private String moduleName;
    private Long applyUserId;
    private Long currentNodeId;
    private String content;
    private Timestamp createTime;
    /**
     * FlowCaseStatus.fromCode can convert this byte; it returns null for a null code or for any
     * code outside 0 to 5.
     */
    private Byte status;
    private Long stepCount;
    private String currNodeParams;
    private String customObject;
    private List<FlowButtonDTO> buttons;
    private List<FlowNodeLogDTO> nodes;
    private List<FlowCaseEntity> entities;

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

    public Long getStepCount() {
        return stepCount;
    }

    public String getCurrNodeParams() {
        return currNodeParams;
    }

    public String getCustomObject() {
        return customObject;
    }

    public List<FlowButtonDTO> getButtons() {
        return buttons;
    }

    public List<FlowNodeLogDTO> getNodes() {
        return nodes;
    }

    public List<FlowCaseEntity> getEntities() {
        return entities;
    }
}
