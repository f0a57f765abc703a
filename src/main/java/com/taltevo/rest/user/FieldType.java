/*
 * Lists the value kinds a field may have (string, datetime, decimal and number), each with its
 * lowercase code.
 */
package com.taltevo.rest.user;

public enum FieldType {
    STRING("string"), DATETIME("datetime"), DECIMAL("decimal"), NUMBER("number");

    private String code;

    FieldType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Lookup is case-sensitive, so "STRING" returns null because the codes are stored in
     * lowercase.
     */
    public static FieldType fromCode(String code) {
        if (code != null) {
            for (FieldType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
