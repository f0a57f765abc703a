/*
 * Request holder that carries a single Long id, which is null until setId is called.
 */
package com.taltevo.rest.launchpad;

public class DeleteLaunchPadByIdCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
