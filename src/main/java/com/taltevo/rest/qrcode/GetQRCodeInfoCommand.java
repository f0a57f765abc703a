/*
 * Carries a single qrid string through one getter and setter.
 */
package com.taltevo.rest.qrcode;

public class GetQRCodeInfoCommand {

    private String qrid;

    public String getQrid() {
        return qrid;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }
}
