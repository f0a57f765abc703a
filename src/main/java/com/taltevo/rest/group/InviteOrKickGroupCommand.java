/*
 * Identifies a group member to act on: the group id, a detail id, and the member given as a type
 * string, an id and a nickname. All setters store values as given, so which fields are required is
 * decided by whatever reads them.
 */
package com.taltevo.rest.group;

public class InviteOrKickGroupCommand {

    private Long groupId;
    private Long detailId;
    private String memberType;
    private Long memberId;
    private String memberNickName;

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }
}
