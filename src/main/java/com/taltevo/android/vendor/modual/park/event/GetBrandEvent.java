/*
 * Carries a car brand, a name and an id as an event object whose public mutable fields are set
 * once by the constructor.
 */
package com.taltevo.android.vendor.modual.park.event;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetBrandEvent {

    private static transient boolean[] $jacocoData = null;

    public String carBrand;
    public String name;
    public long id;

    /**
     * Stores each argument exactly as given, so null strings stay null.
     */
    public GetBrandEvent(String carBrand, String name, long id) {
        boolean[] zArray = $jacocoInit();
        this.carBrand = carBrand;
        this.name = name;
        this.id = id;
        zArray[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(4915513148108652687L, "com/taltevo/android/vendor/modual/park/event/GetBrandEvent", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
