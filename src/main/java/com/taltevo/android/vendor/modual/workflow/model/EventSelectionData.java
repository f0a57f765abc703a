/*
 * Wraps a list of FlowUserSelectionCheck items behind a single getter/setter pair; the list stays
 * null until it is set.
 */
package com.taltevo.android.vendor.modual.workflow.model;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class EventSelectionData {
    private static transient boolean[] $jacocoData;

    private List<FlowUserSelectionCheck> selectionChecks;

    public EventSelectionData() {
        $jacocoInit()[0] = true;
    }

    public List<FlowUserSelectionCheck> getSelectionChecks() {
        $jacocoInit()[1] = true;
        return selectionChecks;
    }

    public void setSelectionChecks(List<FlowUserSelectionCheck> selectionChecks) {
        $jacocoInit()[2] = true;
        this.selectionChecks = selectionChecks;
    }

    /**
     * Returns the cached three-slot probe array and asks JaCoCo's Offline runtime for it only
     * while the static field is still null.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-2405026924730291833L, "com/taltevo/android/vendor/modual/workflow/model/EventSelectionData", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
