/*
 * Classifies alerts into scenes and turns a stored Alert into navigation. generateSence maps a
 * meta app id string and a meta object type to a Sence. dealAlert then checks the alert's scene
 * and opens the matching apply-handling screen with the alert key, or shows an
 * unsupported-operation toast. Each Sence carries a fixed integer code, and fromCode turns a code
 * back into a scene.
 */
package com.taltevo.android.message;

import android.content.Context;

import com.taltevo.android.contacts.enterprisecontact.EnterpriseMemberApplyHandleFragment;
import com.taltevo.android.family.FamilyMemberApplyHandleFragment;
import com.taltevo.android.group.fragment.GroupManagerApplyHandleFragment;
import com.taltevo.android.group.fragment.GroupMemberApplyHandleFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.messaging.MetaObjectType;

public class AlertController {
    
    public enum Sence {
        UNKNOWN(0), 
        INVITE_TO_JOIN_GROUP(1), REQUEST_TO_JOIN_GROUP(2), INVITE_TO_BE_GROUP_ADMIN(3), REQUEST_TO_BE_GROUP_ADMIN(4),
        REQUEST_TO_JOIN_FAMILY(5),
        INVITE_TO_JOIN_ENTERPRISE(6), REQUEST_TO_JOIN_ENTERPRISE(7);

        private int code;

        private Sence(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over all values; any unmatched code, e.g. 8 or -1, yields UNKNOWN rather
         * than null.
         */
        public static Sence fromCode(int code) {
            for (Sence s : Sence.values()) {
                if (s.getCode() == code) {
                    return s;
                }
            }
            return UNKNOWN;
        }
    }
    
    public static Sence generateSence(String metaAppIdStr, MetaObjectType metaObjectType) {
        // A string that Utils.isNullString rejects leaves the id at 0, which the switch sends to
        // its default branch and UNKNOWN. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException out of this method.
        int metaAppId = 0;
        if (!Utils.isNullString(metaAppIdStr)) {
            metaAppId = Integer.parseInt(metaAppIdStr);
        }

        // Checked after parsing, so a bad id string still throws even when the type is null.
        if (metaObjectType == null) {
            return Sence.UNKNOWN;
        }

        // Only app ids 9, 12 and 31 can yield a known scene, and each only for the types tested
        // below. For example, "12" with GROUP_INVITE_TO_JOIN gives INVITE_TO_JOIN_GROUP, while
        // "12" with any other type breaks out and returns UNKNOWN.
        switch (metaAppId) {
            case 9:
                // App id 9 uses the group request-to-join type, yet the result is the family
                // scene.
                if (metaObjectType.getCode().equals(MetaObjectType.GROUP_REQUEST_TO_JOIN.getCode())) {
                    return Sence.REQUEST_TO_JOIN_FAMILY;
                }
                break;
            case 12:
                if (metaObjectType.getCode().equals(MetaObjectType.GROUP_REQUEST_TO_BE_ADMIN.getCode())) {
                    return Sence.REQUEST_TO_BE_GROUP_ADMIN;
                }
                if (metaObjectType.getCode().equals(MetaObjectType.GROUP_INVITE_TO_JOIN.getCode())) {
                    return Sence.INVITE_TO_JOIN_GROUP;
                }
                break;
            case 31:
                if (metaObjectType.getCode().equals(MetaObjectType.ENTERPRISE_REQUEST_TO_JOIN.getCode())) {
                    return Sence.REQUEST_TO_JOIN_ENTERPRISE;
                }
                if (metaObjectType.getCode().equals(MetaObjectType.ENTERPRISE_INVITE_TO_JOIN.getCode())) {
                    return Sence.INVITE_TO_JOIN_ENTERPRISE;
                }
                break;
            default:
                return Sence.UNKNOWN;
        }

        return Sence.UNKNOWN;
    }
    
    public static void dealAlert(Context context, Alert alert) {
        // Covers both a null alert and an alert whose scene was never set.
        if (alert == null || alert.getSence() == null) {
            ToastManager.showToastShort(context, Res.string(context, "toast_unsupported_operation"));
            return;
        }

        // Scenes are compared by code, so each branch matches exactly one Sence. Each branch
        // returns, so the toast at the end is skipped.
        if (alert.getSence().getCode() == Sence.REQUEST_TO_JOIN_FAMILY.getCode()) {
            FamilyMemberApplyHandleFragment.actionActivity(context, alert.getKey());
            return;
        } else if (alert.getSence().getCode() == Sence.REQUEST_TO_BE_GROUP_ADMIN.getCode()) {
            GroupManagerApplyHandleFragment.actionActivity(context, alert.getKey(), GroupManagerApplyHandleFragment.ApplyChannel.MESSAGE);
            return;
        } else if (alert.getSence().getCode() == Sence.INVITE_TO_JOIN_GROUP.getCode()) {
            GroupMemberApplyHandleFragment.actionActivity(context, alert.getKey(), GroupMemberApplyHandleFragment.ApplyChannel.MESSAGE);
            return;
        } else if (alert.getSence().getCode() == Sence.REQUEST_TO_JOIN_ENTERPRISE.getCode()) {
            EnterpriseMemberApplyHandleFragment.actionActivity(context, alert.getKey());
            return;
        } else if (alert.getSence().getCode() == Sence.INVITE_TO_JOIN_ENTERPRISE.getCode()) {
            return;
        }

        // Reached for UNKNOWN, REQUEST_TO_JOIN_GROUP and INVITE_TO_BE_GROUP_ADMIN, which have no
        // branch above.
        ToastManager.showToastShort(context, Res.string(context, "toast_unsupported_operation"));
    }
}
