/*
 * Defines eight int request ids for parking calls as compile-time constants. All eight values are
 * distinct, and the class keeps no other state.
 */
package com.taltevo.android.vendor.modual.park.constant;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public final class Constant {

    private static transient boolean[] $jacocoData = null;

    public static final int LIST_PARKING_LOTS_REQUEST_ID = 999;
    public static final int GET_PARKING_CARDS_REQUEST_ID = 9999;
    public static final int GET_PARKING_CAR_LOCK_INFO_REQUEST_ID = 9998;
    public static final int LIST_PARKING_CARDS_REQUEST_ID = 1002;
    public static final int LIST_PARKING_RECHARGE_RATES_REQUEST_ID = 1003;

    public static final int CREATE_PARKING_RECHARGE_ORDER_REQUEST_ID = 1004;
    public static final int GET_PARKING_TEMP_FEE_REQUEST_ID = 1005;
    public static final int CREATE_PARKING_TEMP_ORDER_REQUEST_ID = 1006;

    public Constant() {
        boolean[] zArray = $jacocoInit();
        zArray[0] = true;
    }

    /**
     * Fetches the JaCoCo probe array for this class once, with a single probe, and caches it in
     * the static field so that later calls reuse it.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(8166078263926747491L, "com/taltevo/android/vendor/modual/park/constant/Constant", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
