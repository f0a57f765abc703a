/*
 * Request with a hardware id string that can be set but not read from Java.
 */
package com.taltevo.rest.aclink;

public class AclinkRemoteOpenByHardwareIdCommand {

    private String hardwareId;

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }
}
