/*
 * Maps enum ordinals to fixed case numbers for switches over RestRequestBase.RestState and
 * PostWebDetailActivity.UiScene, so those numbers do not depend on how the constants are ordered.
 * Each array is sized to its enum's values().length and filled once in the static initializer.
 */
package com.taltevo.android.forum.activity;

import com.taltevo.android.volley.vendor.RestRequestBase;

class PostWebDetailActivity$8 {
    // $FF: synthetic field
    static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;
    // $FF: synthetic field
    static final int[] $SwitchMap$com$taltevo$android$forum$activity$PostWebDetailActivity$UiScene;

    static {
        // RUNNING maps to 1, QUIT to 2 and DONE to 3; any slot never assigned stays 0, which
        // matches none of these numbers.
        $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];

        // Each assignment has its own try, so a constant missing at run time raises a
        // NoSuchFieldError that is swallowed, leaving only that slot at 0 while the others are
        // still filled.
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.DONE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        // LOADING maps to 1, LOADING_FAILED to 2, LOADING_SUCCESS to 3 and INVALID to 4; if
        // LOADING_SUCCESS had ordinal 0, slot 0 would hold 3.
        $SwitchMap$com$taltevo$android$forum$activity$PostWebDetailActivity$UiScene = new int[PostWebDetailActivity.UiScene.values().length];

        try {
            $SwitchMap$com$taltevo$android$forum$activity$PostWebDetailActivity$UiScene[PostWebDetailActivity.UiScene.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$taltevo$android$forum$activity$PostWebDetailActivity$UiScene[PostWebDetailActivity.UiScene.LOADING_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$taltevo$android$forum$activity$PostWebDetailActivity$UiScene[PostWebDetailActivity.UiScene.LOADING_SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$taltevo$android$forum$activity$PostWebDetailActivity$UiScene[PostWebDetailActivity.UiScene.INVALID.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
