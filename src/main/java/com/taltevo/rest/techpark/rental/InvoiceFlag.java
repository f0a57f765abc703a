/*
 * Maps the two invoice choices to byte codes: NONEED is 0 and NEED is 1.
 */
package com.taltevo.rest.techpark.rental;

public enum InvoiceFlag {
    NONEED((byte) 0),
    NEED((byte) 1);

    private byte code;

    InvoiceFlag(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
