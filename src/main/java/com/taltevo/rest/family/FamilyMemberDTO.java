/*
 * Describes one member by uid, name, avatar URL and cell phone, all nullable and stored as given.
 * The Long memberUid has the same type and name as ApproveMemberCommand.memberUid, so a value read
 * here can be set there.
 */
package com.taltevo.rest.family;

public class FamilyMemberDTO {

    private String cellPhone;
    private String memberAvatarUrl;
    private String memberName;
    private Long memberUid;

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getMemberAvatarUrl() {
        return memberAvatarUrl;
    }

    public void setMemberAvatarUrl(String memberAvatarUrl) {
        this.memberAvatarUrl = memberAvatarUrl;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Long getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(Long memberUid) {
        this.memberUid = memberUid;
    }
}
