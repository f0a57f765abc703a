/*
 * Pairs a FlowUserSelectionDTO with extra selection state: a ChoosenStaffData in the extra field,
 * a content string, a choose-all flag and a checked flag. These types nest: EventSelectionData
 * holds a list of these checks, each check can carry a ChoosenStaffData, and that holds
 * ChoosenStaff entries. Every accessor only stores or returns its field.
 */
package com.taltevo.android.vendor.modual.workflow.model;

import com.taltevo.rest.flow.FlowUserSelectionDTO;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class FlowUserSelectionCheck {
    private static transient boolean[] $jacocoData;
    private FlowUserSelectionDTO dto;
    /**
     * Null by default. ChoosenStaffData has its own isChoosenAll flag, kept apart from isChooseAll
     * below, and neither setter updates the other.
     */
    private ChoosenStaffData extra;
    private String content;
    private boolean isChooseAll;
    /**
     * Both booleans start false, so a new instance is unchecked and not choose-all until a setter
     * changes that.
     */
    private boolean isCkeck;

    public FlowUserSelectionCheck() {
        $jacocoInit()[0] = true;
    }

    public boolean isCkeck() {
        $jacocoInit()[1] = true;
        return isCkeck;
    }

    public void setCkeck(boolean ckeck) {
        $jacocoInit()[2] = true;
        isCkeck = ckeck;
    }

    public FlowUserSelectionDTO getDto() {
        $jacocoInit()[3] = true;
        return dto;
    }

    public void setDto(FlowUserSelectionDTO dto) {
        $jacocoInit()[4] = true;
        this.dto = dto;
    }

    public ChoosenStaffData getExtra() {
        $jacocoInit()[5] = true;
        return extra;
    }

    public void setExtra(ChoosenStaffData extra) {
        $jacocoInit()[6] = true;
        this.extra = extra;
    }

    public String getContent() {
        $jacocoInit()[7] = true;
        return content;
    }

    public void setContent(String content) {
        $jacocoInit()[8] = true;
        this.content = content;
    }

    public boolean isChooseAll() {
        $jacocoInit()[9] = true;
        return isChooseAll;
    }

    public void setChooseAll(boolean chooseAll) {
        $jacocoInit()[10] = true;
        isChooseAll = chooseAll;
    }

    /**
     * Lazily obtains and caches the eleven-slot probe array: slot 0 for the constructor, 1 to 10
     * for the accessors in order.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(1839459630095370230L, "com/taltevo/android/vendor/modual/workflow/model/FlowUserSelectionCheck", 11);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
