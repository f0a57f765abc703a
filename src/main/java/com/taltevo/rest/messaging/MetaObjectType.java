/*
 * Metadata object kinds for group and enterprise join requests, invitations and admin requests,
 * each with a dotted String code.
 */
package com.taltevo.rest.messaging;

public enum MetaObjectType {
    GROUP_REQUEST_TO_JOIN("group.requestToJoin"),
    GROUP_REQUEST_TO_BE_ADMIN("group.requestToBeAdmin"),
    GROUP_INVITE_TO_JOIN("group.inviteToJoin"),
    ENTERPRISE_REQUEST_TO_JOIN("enterprise.requestToJoin"),
    ENTERPRISE_INVITE_TO_JOIN("enterprise.inviteToJoin");

    private String code;

    MetaObjectType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * A null code returns early. Matching on the dotted code is exact, so "group.requestToJoin"
     * gives GROUP_REQUEST_TO_JOIN, while any change of case gives null.
     */
    public static MetaObjectType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (MetaObjectType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
