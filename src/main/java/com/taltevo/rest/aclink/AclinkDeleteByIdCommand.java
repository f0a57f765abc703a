/*
 * Request with one id that has a setter but no getter, so only serialization reads it.
 */
package com.taltevo.rest.aclink;

public class AclinkDeleteByIdCommand {

    private Long id;

    public void setId(Long id) {
        this.id = id;
    }
}
