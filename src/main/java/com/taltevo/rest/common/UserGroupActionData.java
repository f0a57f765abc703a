/*
 * Holds one nullable Byte, privateFlag. Unboxing it while it is null throws NullPointerException.
 */
package com.taltevo.rest.common;

public class UserGroupActionData {

    private Byte privateFlag;

    public Byte getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(Byte privateFlag) {
        this.privateFlag = privateFlag;
    }
}
