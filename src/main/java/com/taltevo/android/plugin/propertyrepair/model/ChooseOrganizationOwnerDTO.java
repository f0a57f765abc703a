/*
 * Pairs an OrganizationOwnerDTO with a long chooseId through plain getters and setters. Each
 * member also sets its own slot in a JaCoCo coverage probe array, which is fetched once and then
 * cached for the class.
 */
package com.taltevo.android.plugin.propertyrepair.model;

import com.taltevo.rest.organization.OrganizationOwnerDTO;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ChooseOrganizationOwnerDTO {
    /**
     * This probe array is shared by all instances. It stays null until the first $jacocoInit call
     * fills it.
     */
    private static transient boolean[] $jacocoData = null;

    private OrganizationOwnerDTO dto;
    private long chooseId;

    public OrganizationOwnerDTO getDto() {
        boolean[] probes = $jacocoInit();
        OrganizationOwnerDTO organizationOwnerDTO = this.dto;
        probes[1] = true;
        return organizationOwnerDTO;
    }

    public void setDto(OrganizationOwnerDTO dto) {
        boolean[] probes = $jacocoInit();
        this.dto = dto;
        probes[2] = true;
    }

    public long getChooseId() {
        boolean[] probes = $jacocoInit();
        long chooseId = this.chooseId;
        probes[3] = true;
        return chooseId;
    }

    public void setChooseId(long chooseId) {
        boolean[] probes = $jacocoInit();
        this.chooseId = chooseId;
        probes[4] = true;
    }

    public ChooseOrganizationOwnerDTO() {
        $jacocoInit()[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Asks for five probes, one for each index from 0 to 4: the constructor uses 0 and the
            // four accessors use 1 to 4.
            probes = Offline.getProbes(-1527812216647725883L, "com/taltevo/android/plugin/propertyrepair/model/ChooseOrganizationOwnerDTO", 5);
            $jacocoData = probes;
        }
        return probes;
    }
}
