/*
 * Static predicates read status fields of a GroupDTO and answer role, membership, join-policy and
 * approval questions, alongside an access check and a preference-backed title. Every GroupDTO
 * predicate returns false when the DTO or the field it inspects is null, so callers can pass
 * partly filled DTOs without checking them first; a true result needs an exact code match.
 */
package com.taltevo.android.group.utils;

import android.app.Activity;
import android.content.Context;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.rest.group.ApprovalStatus;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupJoinPolicy;
import com.taltevo.rest.group.GroupMemberStatus;

public class ClubHelper {


    /**
     * Compares the group's creator uid with the uid stored in LocalPreferences; a missing creator
     * uid yields false whatever the local uid is.
     */
    public static boolean isMySelfCreator(Context context, GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getCreatorUid() == null) {
            return false;
        }

        // longValue unboxes the Long so the comparison is numeric rather than by object identity.
        if (groupDTO.getCreatorUid().longValue() == LocalPreferences.getUid(context)) {
            return true;
        }
        return false;

    }

    /**
     * Unlike isMySelfCreator, this trusts the role code carried in the DTO instead of comparing
     * uids.
     */
    public static boolean isCreator(GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getMemberRole() == null) {
            return false;
        }
        // member role code of the group creator
        if (groupDTO.getMemberRole().longValue() == 4L) {
            return true;
        }
        return false;

    }

    public static boolean isAdmin(GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getMemberRole() == null) {
            return false;
        }
        // member role code of an administrator
        if (groupDTO.getMemberRole().longValue() == 5L) {
            return true;
        }
        return false;
    }

    /**
     * Codes 4, 5 and 7 are tested separately, so a DTO with any other role code answers false to
     * isCreator, isAdmin and isUser alike.
     */
    public static boolean isUser(GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getMemberRole() == null) {
            return false;
        }
        // member role code of an ordinary member
        if (groupDTO.getMemberRole().longValue() == 7L) {
            return true;
        }
        return false;
    }


    /**
     * True only for the NEED_APPROVE join policy; an unset policy counts as not needing approval.
     */
    public static boolean isNeedVerify(GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getJoinPolicy() == null) {
            return false;
        }

        if (groupDTO.getJoinPolicy().intValue() == GroupJoinPolicy.NEED_APPROVE.getCode()) {
            return true;
        }
        return false;

    }


    /**
     * Only ACTIVE membership counts as joined; any other status, or none, returns false.
     */
    public static boolean isJoined(GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getMemberStatus() == null) {
            return false;
        }
        if (groupDTO.getMemberStatus().byteValue() == GroupMemberStatus.ACTIVE.getCode()) {
            return true;
        }
        return false;
    }


    /**
     * Requires both AUTH and SERVICE access, and the answer is whatever AccessController.verify
     * reports for this activity.
     */
    public static boolean accessVerify(Activity activity) {

        return AccessController.verify(activity, new Access[]{Access.AUTH, Access.SERVICE});
    }

    /**
     * Reads the same approvalStatus byte as isAgree but matches WAITING_FOR_APPROVING.
     */
    public static boolean isWaitForAudit(GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getApprovalStatus() == null) {
            return false;
        }
        if (groupDTO.getApprovalStatus().byteValue() == ApprovalStatus.WAITING_FOR_APPROVING.getCode()) {
            return true;
        }
        return false;

    }

    public static boolean isAgree(GroupDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getApprovalStatus() == null) {
            return false;
        }
        if (groupDTO.getApprovalStatus().byteValue() == ApprovalStatus.AGREEMENT.getCode()) {
            return true;
        }
        return false;
    }



    public static String getClubTitle(Context context){
        // Falls back to the built-in literal when the pref_key_club_action_title preference has
        // not been stored.
        return LocalPreferences.getString(context,"pref_key_club_action_title"  , "\u4ff1\u4e50\u90e8");

    }




}
