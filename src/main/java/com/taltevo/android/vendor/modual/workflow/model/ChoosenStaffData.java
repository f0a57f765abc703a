/*
 * Groups a selection of staff: an all-chosen flag, an int parent position and a list of
 * ChoosenStaff entries, each behind a getter/setter pair. Nothing in this class ties the flag to
 * the list contents, and no setter checks the other fields.
 */
package com.taltevo.android.vendor.modual.workflow.model;

import java.util.ArrayList;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ChoosenStaffData {
    private static transient boolean[] $jacocoData;
    private boolean isChoosenAll;
    private int parentPosition;
    /**
     * Null until setChoosenList runs; both the setter and the getter pass the same list reference,
     * so edits to the returned list show up in this object.
     */
    private ArrayList<ChoosenStaff> choosenList;

    public ChoosenStaffData() {
        $jacocoInit()[0] = true;
    }

    public boolean isChoosenAll() {
        $jacocoInit()[1] = true;
        return isChoosenAll;
    }

    public void setChoosenAll(boolean choosenAll) {
        $jacocoInit()[2] = true;
        isChoosenAll = choosenAll;
    }

    public int getParentPosition() {
        $jacocoInit()[3] = true;
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        $jacocoInit()[4] = true;
        this.parentPosition = parentPosition;
    }

    public ArrayList<ChoosenStaff> getChoosenList() {
        $jacocoInit()[5] = true;
        return choosenList;
    }

    public void setChoosenList(ArrayList<ChoosenStaff> choosenList) {
        $jacocoInit()[6] = true;
        this.choosenList = choosenList;
    }

    /**
     * Obtains the seven-slot probe array lazily, one slot for the constructor and one for each
     * accessor, and caches it for every later call.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-7361893959272257419L, "com/taltevo/android/vendor/modual/workflow/model/ChoosenStaffData", 7);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
