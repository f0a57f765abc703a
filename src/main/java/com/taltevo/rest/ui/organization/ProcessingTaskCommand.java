/*
 * Describes an action on one task: the task id and category, a task status byte, a user id, a
 * private-flag byte and the scene token. Every field has a plain getter and setter and none is
 * checked, so nulls and out-of-range bytes pass through unchanged to any code that reads the
 * command.
 */
package com.taltevo.rest.ui.organization;

public class ProcessingTaskCommand {

    private Byte privateFlag;
    private String taskCategory;
    private Long taskId;
    private Byte taskStatus;
    private Long userId;
    private String sceneToken;

    public Byte getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(Byte privateFlag) {
        this.privateFlag = privateFlag;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Byte getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Byte taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSceneToken() {
        return sceneToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
