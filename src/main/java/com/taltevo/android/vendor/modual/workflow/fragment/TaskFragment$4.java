package com.taltevo.android.vendor.modual.workflow.fragment;

import com.taltevo.android.volley.vendor.RestRequestBase;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class TaskFragment$4 {
    private static transient boolean[] $jacocoData;
    /**
     * Maps each RestState ordinal to a switch case label. Only QUIT is mapped, to 1; every other
     * state stays 0.
     */
    static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;

    static {
        boolean[] probes = $jacocoInit();
        // Sized from the enum at load time, so ordinals added later still fall inside the array.
        $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
        try {
            probes[0] = true;
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 1;
            probes[1] = true;
        } catch (NoSuchFieldError e) {
            probes[2] = true;
        }
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(617330460004661754L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$4", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
