/*
 * Holds a list of FlowCaseFileDTO objects behind one getter and one setter; the list is null until
 * setFiles runs and is kept by reference, not copied.
 */
package com.taltevo.android.vendor.modual.workflow.module;

import com.taltevo.rest.flow.FlowCaseFileDTO;

import java.util.ArrayList;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class FlowCaseFile {
    private static transient boolean[] $jacocoData;
    private ArrayList<FlowCaseFileDTO> files;

    public FlowCaseFile() {
        $jacocoInit()[0] = true;
    }

    public ArrayList<FlowCaseFileDTO> getFiles() {
        $jacocoInit()[1] = true;
        return files;
    }

    public void setFiles(ArrayList<FlowCaseFileDTO> files) {
        $jacocoInit()[2] = true;
        this.files = files;
    }

    /**
     * Fetches and then reuses the three-slot probe array that the constructor and the two
     * accessors mark.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-8077835307606254051L, "com/taltevo/android/vendor/modual/workflow/module/FlowCaseFile", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
