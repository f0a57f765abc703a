/*
 * Carries the user identifier and password for a logon; the password is a plain String held in
 * memory as given.
 */
package com.taltevo.rest.user;

public class LogonCommand {

    private String userIdentifier;
    private String password;

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
