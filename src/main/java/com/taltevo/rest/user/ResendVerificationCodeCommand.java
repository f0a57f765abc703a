/*
 * Wraps one signup token string, which the accessors read and write unchanged.
 */
package com.taltevo.rest.user;

public class ResendVerificationCodeCommand {

    private String signupToken;

    public String getSignupToken() {
        return signupToken;
    }

    public void setSignupToken(String signupToken) {
        this.signupToken = signupToken;
    }
}
