/*
 * Carries one user identifier string, stored and returned without any check.
 */
package com.taltevo.rest.user;

public class SignupCommand {

    private String userIdentifier;

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
