package com.taltevo.android.vendor.modual.printer.adapter;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Holds only its own coverage probe array, which has zero slots.
 */
class PrinterAdapter$1 {
    private static transient boolean[] $jacocoData = null;

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-8026197865002629973L, "com/taltevo/android/vendor/modual/printer/adapter/PrinterAdapter$1", 0);
        $jacocoData = probes;
        return probes;
    }
}
