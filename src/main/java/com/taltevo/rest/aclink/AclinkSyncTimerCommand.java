/*
 * Holds a hardware identifier and a current time for a sync-timer request, both filled in through
 * setters.
 */
package com.taltevo.rest.aclink;

public class AclinkSyncTimerCommand {

    private String hardwareId;
    private Long currentTime;

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }
}
