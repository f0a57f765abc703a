/*
 * Message channel kinds, user and group, with lowercase String codes.
 */
package com.taltevo.rest.messaging;

public enum ChannelType {
    USER("user"),
    GROUP("group");

    private String code;

    ChannelType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * A null code returns at once. Otherwise value.code.equals(code) is an exact, case-sensitive
     * match, so "User" gives null.
     */
    public static ChannelType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (ChannelType value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
