/*
 * A serializable holder for two int capability values, read and set only through plain accessors.
 * Fields left unset read as 0.
 */
package com.taltevo.android.plugin.accesscontrol.model;

import java.io.Serializable;

public class AccessCapability implements Serializable {
    private int isSupportSmart;
    private int isSupportQR;

    public int getIsSupportSmart() {
        return isSupportSmart;
    }

    public void setIsSupportSmart(int isSupportSmart) {
        this.isSupportSmart = isSupportSmart;
    }

    public int getIsSupportQR() {
        return isSupportQR;
    }

    public void setIsSupportQR(int isSupportQR) {
        this.isSupportQR = isSupportQR;
    }
}
