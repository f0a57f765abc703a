package com.taltevo.rest.techpark.rental;

public enum SiteBillStatus {
    LOCKED((byte) 0),
    RESERVED((byte) 1),
    SUCCESS((byte) 2),
    FAIL((byte) 3),
    COMPLETE((byte) 4),
    OVERTIME((byte) 5),
    PAYINGFINAL((byte) 6);

    private byte code;

    SiteBillStatus(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
