/*
 * Specializes SectionList for String items, so the tag for a position is the string stored at that
 * index of the inherited dtoList.
 */
package com.taltevo.android.vendor.modual.workflow.module;

import com.taltevo.android.contacts.widget.module.SectionList;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class MyTaskSectionList  extends SectionList<String> {
    private static transient boolean[] $jacocoData;

    /**
     * Assigned in the static block below to the simple class name.
     */
    private static final String TAG;

    static {
        TAG = MyTaskSectionList.class.getSimpleName();
        // Marks slot 2 because slots 0 and 1 belong to the constructor and getTag; the probe array
        // is fetched here on class load.
        $jacocoInit()[2] = true;
    }

    public MyTaskSectionList() {
        $jacocoInit()[0] = true;
    }

    @Override
    public String getTag(int position) {
        $jacocoInit()[1] = true;
        // The position goes straight to dtoList.get with no range check of its own, so an
        // out-of-range index is handled by that list.
        return dtoList.get(position);
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-1501778352821871788L, "com/taltevo/android/vendor/modual/workflow/module/MyTaskSectionList", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
