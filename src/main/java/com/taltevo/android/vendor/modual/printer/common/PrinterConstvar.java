/*
 * Holds process-wide printer state in a public static field that any class may read or overwrite.
 */
package com.taltevo.android.vendor.modual.printer.common;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class PrinterConstvar {
    private static transient boolean[] $jacocoData = null;
    /**
     * Starts as null until some caller stores an address here.
     */
    public static String connectedBtAddress = null;

    public PrinterConstvar() {
        $jacocoInit()[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(3401836446752539309L, "com/taltevo/android/vendor/modual/printer/common/PrinterConstvar", 1);
        $jacocoData = probes;
        return probes;
    }
}
