/*
 * Maps the like-flag bytes 0 and 1 to NONE and LIKE.
 */
package com.taltevo.rest.forum;

public enum PostLikeFlag {
    NONE((byte) 0),
    LIKE((byte) 1);

    private byte code;

    PostLikeFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static PostLikeFlag fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (PostLikeFlag value : values()) {
            // A null argument returns before this loop, so unboxing here never throws. A byte of 2
            // returns null.
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
