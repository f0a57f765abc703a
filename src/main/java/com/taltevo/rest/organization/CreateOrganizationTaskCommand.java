/*
 * Request with a task description and a status byte. OrganizationTaskStatus.fromCode maps 0 to 5
 * onto IDLE through OTHER and anything else to null.
 */
package com.taltevo.rest.organization;

public class CreateOrganizationTaskCommand {

    private String description;
    private Byte taskStatus;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Byte getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Byte taskStatus) {
        this.taskStatus = taskStatus;
    }
}
