package com.taltevo.rest.user;

public enum UserCurrentEntityType {
    COMMUNITY((byte) 1), FAMILY((byte) 2), ENTERPRISE((byte) 3), ORGANIZATION((byte) 4), COMMUNITY_RESIDENTIAL((byte) 5), COMMUNITY_COMMERCIAL((byte) 6);

    private byte code;

    UserCurrentEntityType(byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    public static UserCurrentEntityType fromCode(Byte code) {
        if (code != null) {
            for (UserCurrentEntityType value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
