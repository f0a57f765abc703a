/*
 * Returns the result of a logon: the user's uid, a login token and a list of access point strings.
 */
package com.taltevo.rest.user;

import java.util.List;

public class LogonCommandResponse {

    private List<String> accessPoints;
    /**
     * The token format is not constrained here; LogonByTokenCommand has a loginToken field of the
     * same name and type.
     */
    private String loginToken;
    private Long uid;

    public List<String> getAccessPoints() {
        return accessPoints;
    }

    public void setAccessPoints(List<String> accessPoints) {
        this.accessPoints = accessPoints;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
