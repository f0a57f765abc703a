/*
 * Maps the publish-status byte 1 to PUBLISHED.
 */
package com.taltevo.rest.forum;

public enum TopicPublishStatus {
    PUBLISHED((byte) 1);

    private byte code;

    TopicPublishStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static TopicPublishStatus fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (TopicPublishStatus value : values()) {
            // Only 1 matches. 0, 2 or any other byte returns null, as does a null argument.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
