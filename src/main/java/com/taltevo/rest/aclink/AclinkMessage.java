/*
 * Message with two byte fields and an encrypted string; only the string has a setter, so the two
 * bytes come only from parsing.
 */
package com.taltevo.rest.aclink;

public class AclinkMessage {

    private Byte cmd;
    private Byte secretVersion;
    private String encrypted;

    public Byte getCmd() {
        return cmd;
    }

    public Byte getSecretVersion() {
        return secretVersion;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }
}
