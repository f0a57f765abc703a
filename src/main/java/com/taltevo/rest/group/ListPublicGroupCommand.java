/*
 * Request holder that carries a single user id for a public-group listing.
 */
package com.taltevo.rest.group;

public class ListPublicGroupCommand {

    private Long userId;

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
