/*
 * Holds five OAuth2 authorization request parameters under their underscore names: client_id,
 * redirect_uri, response_type, scope and state.
 */
package com.taltevo.rest.oauth2;

public class AuthorizationCommand {

    private String client_id;
    private String redirect_uri;
    private String response_type;
    private String scope;
    private String state;

    /**
     * Accessors such as getclient_id keep the underscore names. Bean introspection therefore
     * reports the property as client_id, not clientId, while scope and state use ordinary names.
     */
    public String getclient_id() {
        return client_id;
    }

    public void setclient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getredirect_uri() {
        return redirect_uri;
    }

    public void setredirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public String getresponse_type() {
        return response_type;
    }

    public void setresponse_type(String response_type) {
        this.response_type = response_type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
