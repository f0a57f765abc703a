/*
 * Bundles a signup token, a verification code and a password into one mutable bean.
 */
package com.taltevo.rest.user;

public class VerifyAndLogonCommand {

    /**
     * Held as plain text in a String, and the getter hands back exactly the value that was set,
     * since nothing in this type hashes or clears it.
     */
    private String password;
    private String signupToken;
    private String verificationCode;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSignupToken() {
        return signupToken;
    }

    public void setSignupToken(String signupToken) {
        this.signupToken = signupToken;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
