/*
 * One info type, TEXT with byte code 1, plus a lookup from a boxed code back to its constant.
 */
package com.taltevo.rest.promotion;

public enum ModulePromotionInfoType {
    TEXT((byte) 1);

    private byte code;

    ModulePromotionInfoType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Returns null for a null code before the comparison can unbox it; otherwise 1 gives TEXT and
     * 2 gives null.
     */
    public static ModulePromotionInfoType fromCode(Byte code) {
        if (code == null) {
            return null;
        }
        for (ModulePromotionInfoType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
