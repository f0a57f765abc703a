/*
 * Maps the category display modes LIST, IMAGE and IMAGE_APPLY to the byte codes 0, 1 and 2.
 */
package com.taltevo.rest.yellowPage;

public enum ServiceAllianceCategoryDisplayMode {
    LIST((byte) 0),
    IMAGE((byte) 1),
    IMAGE_APPLY((byte) 2);

    private byte code;

    ServiceAllianceCategoryDisplayMode(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Unboxes the Byte and scans values(). For example, fromCode((byte) 1) gives IMAGE, while null
     * or 3 gives null.
     */
    public static ServiceAllianceCategoryDisplayMode fromCode(Byte code) {
        if (code != null) {
            for (ServiceAllianceCategoryDisplayMode value : ServiceAllianceCategoryDisplayMode.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
