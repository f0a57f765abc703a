/*
 * Lists entrance privilege levels, each coded by its own constant name.
 */
package com.taltevo.rest.ui.privilege;

public enum EntrancePrivilege {
    COMMON("COMMON"),
    SUPER("SUPER"),
    TASK_ALL_LIST("TASK_ALL_LIST");

    private String code;

    EntrancePrivilege(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order with a case-sensitive equals. For example, "SUPER" gives
     * SUPER, while "super", an unknown code or null gives null.
     */
    public static EntrancePrivilege fromCode(String code) {
        if (code != null) {
            for (EntrancePrivilege value : EntrancePrivilege.values()) {
                if (code.equals(value.code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
