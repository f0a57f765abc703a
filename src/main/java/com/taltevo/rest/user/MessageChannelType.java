/*
 * Names the two message channel kinds, user and address, each with its lowercase code string.
 */
package com.taltevo.rest.user;

public enum MessageChannelType {
    USER("user"), ADDRESS("address");

    private String code;

    MessageChannelType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null for a null or unknown code, so callers must check the result before use.
     */
    public static MessageChannelType fromCode(String code) {
        if (code != null) {
            for (MessageChannelType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
