/*
 * Result holder with one nullable byte flag, readable through its getter.
 */
package com.taltevo.rest.techpark.expansion;

public class CheckIsLeaseIssuerDTO {

    private Byte flag;

    public Byte getFlag() {
        return flag;
    }
}
