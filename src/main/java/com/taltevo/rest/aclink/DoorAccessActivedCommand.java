/*
 * Request carrying a door id, a hardware id, a boxed time and a content string; all have only
 * setters and are null until set.
 */
package com.taltevo.rest.aclink;

public class DoorAccessActivedCommand {

    private Long doorId;
    private String hardwareId;
    private Long time;
    private String content;

    public void setDoorId(Long doorId) {
        this.doorId = doorId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
