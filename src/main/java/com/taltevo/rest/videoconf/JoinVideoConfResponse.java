/*
 * Returns condId and a password as plain fields, with the password held as clear text in a String.
 */
package com.taltevo.rest.videoconf;

public class JoinVideoConfResponse {

    private String condId;
    private String password;

    public String getCondId() {
        return condId;
    }

    public void setCondId(String condId) {
        this.condId = condId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
