/*
 * Mutable data holder pairing a text with an int type code and a parent id; GROUP and CHILD are
 * the two type values it defines, and the constructor only records a JaCoCo coverage probe.
 */
package com.taltevo.android.vendor.modual.park.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class Item {
    public static final int GROUP = 0;
    public static final int CHILD = 1;

    public long parentId;
    public String text;
    public int type;
    
    public Item() {
    	boolean[] zArray = $jacocoInit();
    	zArray[0] = true;
    }
    
    private static transient boolean[] $jacocoData;
    
    private static boolean[] $jacocoInit() {
    	boolean[] probes = $jacocoData;
    	if (probes == null) {
    		probes = Offline.getProbes(-6049315036737160736L, "com/taltevo/android/vendor/modual/park/model/Item", 1);
    		$jacocoData = probes;
    	}
    	return probes;
    }
}
