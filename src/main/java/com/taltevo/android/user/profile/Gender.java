/*
 * Maps the server's one-byte gender codes 0, 1 and 2 to constants and back.
 */
package com.taltevo.android.user.profile;

/**
 * A user's gender as the server codes it.
 */
public enum Gender {
    SECRET((byte) 0), MALE((byte) 1), FEMALE((byte) 2);

    private byte code;

    Gender(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * The gender of a code, null for null or an unknown code.
     */
    public static Gender fromCode(Byte code) {
        // Scans the three values in order: code 2 gives FEMALE, and code 7 gives null.
        if (code != null) {
            for (Gender gender : Gender.values()) {
                if (gender.code == code.byteValue()) {
                    return gender;
                }
            }
        }
        return null;
    }
}
