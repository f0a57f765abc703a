/*
 * Mutable bean for one chosen staff entry: a numeric id, a name, a type string and the id of its
 * parent, each read and written through a plain getter and setter. Every constructor and accessor
 * first marks its own slot in a JaCoCo coverage probe array, then does its work.
 */
package com.taltevo.android.vendor.modual.workflow.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ChoosenStaff{
    private static transient boolean[] $jacocoData;
    private long id;
    private String name;
    private String type;
    /**
     * A primitive long, so it reads 0 until set, as id does.
     */
    private long  parentId;

    public ChoosenStaff() {
        $jacocoInit()[0] = true;
    }

    public long getId() {
        $jacocoInit()[1] = true;
        return id;
    }

    public void setId(long id) {
        $jacocoInit()[2] = true;
        this.id = id;
    }

    public String getName() {
        $jacocoInit()[3] = true;
        return name;
    }

    public void setName(String name) {
        $jacocoInit()[4] = true;
        this.name = name;
    }

    public String getType() {
        $jacocoInit()[5] = true;
        return type;
    }

    public void setType(String type) {
        $jacocoInit()[6] = true;
        this.type = type;
    }

    public long getParentId() {
        $jacocoInit()[7] = true;
        return parentId;
    }

    public void setParentId(long parentId) {
        $jacocoInit()[8] = true;
        this.parentId = parentId;
    }

    /**
     * Fetches the nine-slot probe array from JaCoCo's Offline runtime on first use and caches it
     * in $jacocoData, so later calls return the same array. Slot 0 belongs to the constructor and
     * slots 1 to 8 to the accessors, in declaration order.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(6347301353930352360L, "com/taltevo/android/vendor/modual/workflow/model/ChoosenStaff", 9);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
