/*
 * Read-only view of one flow node: its name, Byte flags for whether it is the current node and
 * whether comments are allowed, a comment button id and its event logs. With no setters, every
 * field stays null here.
 */
package com.taltevo.rest.flow;

import java.util.List;

public class FlowNodeLogDTO {

    private String nodeName;
    private Byte isCurrentNode;
    private Byte allowComment;
    private Long commentButtonId;
    private List<FlowEventLogDTO> logs;

    public String getNodeName() {
        return nodeName;
    }

    public Byte getIsCurrentNode() {
        return isCurrentNode;
    }

    public Byte getAllowComment() {
        return allowComment;
    }

    public Long getCommentButtonId() {
        return commentButtonId;
    }

    public List<FlowEventLogDTO> getLogs() {
        return logs;
    }
}
