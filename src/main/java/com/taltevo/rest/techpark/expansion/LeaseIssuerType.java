/*
 * Enum with one constant, NORMAL_USER, whose getCode returns the string normal_user.
 */
package com.taltevo.rest.techpark.expansion;

public enum LeaseIssuerType {
    NORMAL_USER("normal_user");

    private String code;

    LeaseIssuerType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
