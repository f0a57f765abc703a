/*
 * Logs on with a login token string rather than an identifier and password, within a namespace id
 * that may be null.
 */
package com.taltevo.rest.user;

public class LogonByTokenCommand {

    private Integer namespaceId;
    private String loginToken;

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
