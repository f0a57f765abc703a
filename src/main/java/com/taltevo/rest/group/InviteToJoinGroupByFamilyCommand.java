/*
 * Pairs a group id with a list of family ids; the list reference is kept, not copied, so later
 * changes to it show through.
 */
package com.taltevo.rest.group;

import java.util.List;

public class InviteToJoinGroupByFamilyCommand {

    private Long groupId;
    private List<Long> familyIds;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setFamilyIds(List<Long> familyIds) {
        this.familyIds = familyIds;
    }
}
