/*
 * Driver kinds, each mapped to a lower-case string code equal to its constant's name.
 */
package com.taltevo.rest.aclink;

public enum DoorAccessDriverType {
    ZUOLIN("zuolin"),
    LINGLING("lingling"),
    HUARUN_ANGUAN("huarun_anguan");

    private String code;

    DoorAccessDriverType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
