/*
 * Request with one boxed authId that has only a setter and is read by serialization.
 */
package com.taltevo.rest.aclink;

public class AclinkRemoteOpenCommand {

    private Long authId;

    public void setAuthId(Long authId) {
        this.authId = authId;
    }
}
