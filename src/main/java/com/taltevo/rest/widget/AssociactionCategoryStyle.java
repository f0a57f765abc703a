/*
 * Lists three category styles (text with board, icon or image) as the byte codes 0 to 2.
 */
package com.taltevo.rest.widget;

public enum AssociactionCategoryStyle {
    TEXT_WITH_BOARD((byte) 0),
    TEXT_WITH_ICON((byte) 1),
    TEXT_WITH_IMAGE((byte) 2);

    private byte code;

    AssociactionCategoryStyle(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans values() in order and returns the first constant whose code matches. A null or unknown
     * code, such as 3, falls through to null.
     */
    public static AssociactionCategoryStyle fromCode(Byte code) {
        if (code != null) {
            for (AssociactionCategoryStyle value : AssociactionCategoryStyle.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
