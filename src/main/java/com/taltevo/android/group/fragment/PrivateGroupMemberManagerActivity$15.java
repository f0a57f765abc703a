/*
 * Holds a lookup table from RestRequestBase.RestState ordinals to case numbers 1 to 4, so code can
 * switch on a request state. The array is sized from the enum's values when the class loads, and
 * each listed constant writes its number into its own ordinal slot.
 */
package com.taltevo.android.group.fragment;

import com.taltevo.android.volley.vendor.RestRequestBase;

class PrivateGroupMemberManagerActivity$15 {
    static final /* synthetic */ int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;

    static {
        // Slots that no assignment below fills stay 0, outside the 1 to 4 range used for known
        // states.
        $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
        // Each constant may be absent at runtime; a missing one is simply skipped.
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.IDEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.DONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
