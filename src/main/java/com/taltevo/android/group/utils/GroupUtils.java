/*
 * Two isAdmin overloads, one for a group member and one for a group, both return false on a null
 * object or a null role and true only for role code 4.
 */
package com.taltevo.android.group.utils;

import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberDTO;

public class GroupUtils {


    public static boolean isAdmin(GroupMemberDTO groupDTO) {
        if (groupDTO == null) {
            return false;
        }
        if (groupDTO.getMemberRole() == null) {
            return false;
        }
        // Uses the same code 4 that ClubHelper.isCreator tests on a GroupDTO.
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
        if (groupDTO.getMemberRole().longValue() == 4L) {
            return true;
        }
        return false;
    }
}
