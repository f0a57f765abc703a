/*
 * Carries one nullable Byte, vender, through a plain getter and setter.
 */
package com.taltevo.rest.common;

public class OpenDoorActionData {

    private Byte vender;

    public Byte getVender() {
        return vender;
    }

    public void setVender(Byte vender) {
        this.vender = vender;
    }
}
