/*
 * Pairs an OrganizationOwnerDTO with a separate chosen id, so one list entry carries both the
 * owner record and a selection id. Each accessor only reads or writes its field and marks one
 * coverage probe.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.model;

import com.taltevo.rest.organization.OrganizationOwnerDTO;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ChooseOrganizationOwnerDTO {
    private static transient boolean[] $jacocoData = null;
    /**
     * Null until setDto is called.
     */
    private OrganizationOwnerDTO dto;
    /**
     * Starts at 0 and is stored apart from dto; nothing here keeps it in step with the wrapped
     * record's own data.
     */
    private long chooseId;

    public OrganizationOwnerDTO getDto() {
        boolean[] $jacocoInit = $jacocoInit();
        OrganizationOwnerDTO organizationOwnerDTO = this.dto;
        $jacocoInit[1] = true;
        return organizationOwnerDTO;
    }

    public void setDto(OrganizationOwnerDTO dto) {
        boolean[] $jacocoInit = $jacocoInit();
        this.dto = dto;
        $jacocoInit[2] = true;
    }

    public long getChooseId() {
        boolean[] $jacocoInit = $jacocoInit();
        long chooseId = this.chooseId;
        $jacocoInit[3] = true;
        return chooseId;
    }

    public void setChooseId(long chooseId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.chooseId = chooseId;
        $jacocoInit[4] = true;
    }

    /**
     * Five slots: index 0 for the constructor, which sits below this helper, and indices 1 to 4
     * for the four accessors; the first call fetches and caches the array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-3446439715493144806L, "com/taltevo/android/vendor/modual/propertyrepairflow/model/ChooseOrganizationOwnerDTO", 5);
        $jacocoData = probes;
        return probes;
    }

    public ChooseOrganizationOwnerDTO() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }
}
