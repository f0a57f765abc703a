/*
 * Wraps a single task category id behind a getter and setter. The id starts at 0 until
 * setTaskCategoryId is called, and each method marks one JaCoCo coverage probe.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class TaskCategory {
    private static transient boolean[] $jacocoData = null;
    private long taskCategoryId;

    public TaskCategory() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public long getTaskCategoryId() {
        boolean[] $jacocoInit = $jacocoInit();
        long taskCategoryId = this.taskCategoryId;
        $jacocoInit[1] = true;
        return taskCategoryId;
    }

    public void setTaskCategoryId(long taskCategoryId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.taskCategoryId = taskCategoryId;
        $jacocoInit[2] = true;
    }

    /**
     * Three slots: index 0 for the constructor, 1 for the getter and 2 for the setter. The first
     * call fetches the array and stores it, and later calls return the stored copy.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(82266275259779224L, "com/taltevo/android/vendor/modual/propertyrepairflow/model/TaskCategory", 3);
        $jacocoData = probes;
        return probes;
    }
}
