/*
 * An empty class whose only behavior is JaCoCo coverage tracking: the constructor marks probe 0 in
 * a one-slot boolean array, which jacocoInit fetches from the JaCoCo offline runtime on first use
 * and caches in a static field.
 */
package android.databinding.layouts;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * The top level class that includes data binding information.
 */
public class DataBindingInfo {
    private static transient boolean[] jacocoData;

    public DataBindingInfo() {
        boolean[] $jacocoInit = jacocoInit();
        $jacocoInit[0] = true;
    }

    private static boolean[] jacocoInit() {
        boolean[] $jacocoData = jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        boolean[] probes = Offline.getProbes(-2185405862163081994L, "android/databinding/layouts/DataBindingInfo", 1);
        jacocoData = probes;
        return probes;
    }
}
