/*
 * Payload with one token field that can be given through a constructor or a setter.
 * PduFrame.nameOf names its frame registerConnectionRequest.
 */
package com.taltevo.rest.rpc.client;

/**
 * Registers the push connection with the user's login token.
 */
public class RegisterConnectionRequestPdu {

    private String loginToken;

    public RegisterConnectionRequestPdu() {
    }

    public RegisterConnectionRequestPdu(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
