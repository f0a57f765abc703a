/*
 * Wraps a single id as an event, which CategoryFragment posts on the default EventBus when a car
 * series row is clicked or when a load returns rows.
 */
package com.taltevo.android.vendor.modual.park.event;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class SelectCategoryEvent {

    private static transient boolean[] $jacocoData = null;

    public long id;

    public SelectCategoryEvent(long id) {
        boolean[] zArray = $jacocoInit();
        this.id = id;
        zArray[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1737459425275886491L, "com/taltevo/android/vendor/modual/park/event/SelectCategoryEvent", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
