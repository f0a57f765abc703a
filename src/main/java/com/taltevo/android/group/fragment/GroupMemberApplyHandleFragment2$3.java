package com.taltevo.android.group.fragment;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.GroupMemberStatus;

/**
 * Maps enum ordinals to small switch case numbers, so switches keep working when the enums gain or
 * reorder constants.
 */
class GroupMemberApplyHandleFragment2$3 {
    static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;
    static final int[] $SwitchMap$com$taltevo$rest$group$GroupMemberStatus;

    static {
        // Enum constants missing at runtime are simply left unmapped
        $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
        // NoSuchFieldError is caught so a constant missing from the enum leaves only that slot
        // unmapped instead of failing class loading.
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        // Member status cases are 1 to 4; these numbers must match the case labels in the switch
        // that reads this table.
        $SwitchMap$com$taltevo$rest$group$GroupMemberStatus = new int[GroupMemberStatus.values().length];
        try {
            $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.REJECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.WAITING_FOR_APPROVAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.WAITING_FOR_ACCEPTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
