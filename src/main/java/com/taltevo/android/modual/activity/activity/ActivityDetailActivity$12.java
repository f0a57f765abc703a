package com.taltevo.android.modual.activity.activity;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.VideoState;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Switch lookup tables for the enums switched on in ActivityDetailActivity.
 */
class ActivityDetailActivity$12 {
    private static transient boolean[] $jacocoData;
    /**
     * Each table maps an enum ordinal to a case number starting at 1; a zero entry falls through
     * to the switch default.
     */
    static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;
    static final int[] $SwitchMap$com$taltevo$rest$activity$VideoState;
    static final int[] $SwitchMap$com$taltevo$android$modual$activity$activity$ActivityDetailActivity$MENU_STYLE;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
        // Each entry sits in its own try so that an enum constant missing at runtime
        // (NoSuchFieldError) leaves only that entry zero instead of failing class init.
        try {
            $jacocoInit[0] = true;
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.RUNNING.ordinal()] = 1;
            $jacocoInit[1] = true;
        } catch (NoSuchFieldError ignored) {
            $jacocoInit[2] = true;
        }
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.DONE.ordinal()] = 2;
            $jacocoInit[3] = true;
        } catch (NoSuchFieldError ignored) {
            $jacocoInit[4] = true;
        }
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 3;
            $jacocoInit[5] = true;
        } catch (NoSuchFieldError ignored) {
            $jacocoInit[6] = true;
        }

        // Only UN_READY is mapped, so every other VideoState goes to the default branch.
        $SwitchMap$com$taltevo$rest$activity$VideoState = new int[VideoState.values().length];
        try {
            $jacocoInit[7] = true;
            $SwitchMap$com$taltevo$rest$activity$VideoState[VideoState.UN_READY.ordinal()] = 1;
            $jacocoInit[8] = true;
        } catch (NoSuchFieldError ignored) {
            $jacocoInit[9] = true;
        }

        // Only LIGHT is mapped; other MENU_STYLE values take the default branch.
        $SwitchMap$com$taltevo$android$modual$activity$activity$ActivityDetailActivity$MENU_STYLE = new int[ActivityDetailActivity.MENU_STYLE.values().length];
        try {
            $jacocoInit[10] = true;
            $SwitchMap$com$taltevo$android$modual$activity$activity$ActivityDetailActivity$MENU_STYLE[ActivityDetailActivity.MENU_STYLE.LIGHT.ordinal()] = 1;
            $jacocoInit[11] = true;
        } catch (NoSuchFieldError ignored) {
            $jacocoInit[12] = true;
        }
        $jacocoInit[13] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // 14 probes: indices 0 to 13 are used in the static block.
            probes = Offline.getProbes(-7201780629112551085L,
                    "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$12", 14);
            $jacocoData = probes;
        }
        return probes;
    }
}
