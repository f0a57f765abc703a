/*
 * Request parameters that pick a task by taskId within an owner given by type and id, plus a
 * priority byte; each field stays null until its setter runs.
 */
package com.taltevo.rest.pmtask;

public class UpdateTaskCommand {

    private String ownerType;
    private Long ownerId;
    private Long taskId;
    private Byte priority;

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setPriority(Byte priority) {
        this.priority = priority;
    }
}
