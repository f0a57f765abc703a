/*
 * Carries one nullable Long id through a plain getter and setter.
 */
package com.taltevo.rest.community;

public class GetCommunityByIdCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
