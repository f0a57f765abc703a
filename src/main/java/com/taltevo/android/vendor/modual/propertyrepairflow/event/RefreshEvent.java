/*
 * Holds one public refresh flag, set in the constructor and readable or writable directly, with a
 * JaCoCo coverage probe marked when an instance is built.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.event;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class RefreshEvent {
    private static transient boolean[] $jacocoData = null;
    public boolean isRefresh;

    public RefreshEvent(boolean isRefresh) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isRefresh = isRefresh;
        $jacocoInit[0] = true;
    }

    /**
     * Fetches the probe array from the JaCoCo runtime on first use and caches it in the static
     * field, so later calls reuse it; the size 1 covers the constructor's single probe.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-3830985721786228010L, "com/taltevo/android/vendor/modual/propertyrepairflow/event/RefreshEvent", 1);
        $jacocoData = probes;
        return probes;
    }
}
