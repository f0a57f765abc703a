/*
 * Describes one selectable option: a numeric id, a text label, a chosen flag, a flag for whether
 * it has children, and an untyped attached object. Each accessor reads or writes exactly one field
 * and marks its own coverage probe. Nothing validates or links the fields, so callers keep them
 * consistent with each other.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ChooseType {
    private static transient boolean[] $jacocoData = null;
    /**
     * Starts at 0 until setId is called.
     */
    private long id;
    private String type;
    /**
     * Starts false, so a new option is unselected.
     */
    private boolean isChoosen;
    /**
     * Starts false, so an option counts as having no children unless a caller sets the flag.
     */
    private boolean isHaveChildren;
    /**
     * Holds any object. Callers must cast getObject's result back to the type they stored, and a
     * wrong cast fails with ClassCastException at the caller.
     */
    private Object object;

    public ChooseType() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public long getId() {
        boolean[] $jacocoInit = $jacocoInit();
        long id = this.id;
        $jacocoInit[1] = true;
        return id;
    }

    public void setId(long id) {
        boolean[] $jacocoInit = $jacocoInit();
        this.id = id;
        $jacocoInit[2] = true;
    }

    public String getType() {
        boolean[] $jacocoInit = $jacocoInit();
        String type = this.type;
        $jacocoInit[3] = true;
        return type;
    }

    public void setType(String type) {
        boolean[] $jacocoInit = $jacocoInit();
        this.type = type;
        $jacocoInit[4] = true;
    }

    public boolean isChoosen() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean isChoosen = this.isChoosen;
        $jacocoInit[5] = true;
        return isChoosen;
    }

    public void setChoosen(boolean choosen) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isChoosen = choosen;
        $jacocoInit[6] = true;
    }

    public boolean isHaveChildren() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean isHaveChildren = this.isHaveChildren;
        $jacocoInit[7] = true;
        return isHaveChildren;
    }

    public void setHaveChildren(boolean haveChildren) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isHaveChildren = haveChildren;
        $jacocoInit[8] = true;
    }

    public Object getObject() {
        boolean[] $jacocoInit = $jacocoInit();
        Object object = this.object;
        $jacocoInit[9] = true;
        return object;
    }

    public void setObject(Object object) {
        boolean[] $jacocoInit = $jacocoInit();
        this.object = object;
        $jacocoInit[10] = true;
    }

    /**
     * Eleven slots: index 0 for the constructor and indices 1 to 10 for the ten accessors; the
     * array is fetched once and then served from the static field.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-2950311912283188907L, "com/taltevo/android/vendor/modual/propertyrepairflow/model/ChooseType", 11);
        $jacocoData = probes;
        return probes;
    }
}
