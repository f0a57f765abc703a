/*
 * A single business target type, ZUOLIN, with byte code 1 and a lookup from code back to constant.
 */
package com.taltevo.rest.business;

public enum BusinessTargetType {
    ZUOLIN((byte) 1);

    private byte code;

    BusinessTargetType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Only a code of 1 matches; null or any other value gives null.
     */
    public static BusinessTargetType fromCode(Byte code) {
        if (code != null) {
            for (BusinessTargetType value : BusinessTargetType.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
