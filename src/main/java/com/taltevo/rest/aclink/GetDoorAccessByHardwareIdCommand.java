/*
 * Request with a list of hardware ids and an organization id, both with only setters; a null list
 * stays null in the request.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class GetDoorAccessByHardwareIdCommand {

    private List<String> hardwareIds;
    private Long organizationId;

    public void setHardwareIds(List<String> hardwareIds) {
        this.hardwareIds = hardwareIds;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
