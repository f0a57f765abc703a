/*
 * Mutable request holder for one Long id, which stays null until setId is called.
 */
package com.taltevo.rest.family;

public class GetFamilyCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
