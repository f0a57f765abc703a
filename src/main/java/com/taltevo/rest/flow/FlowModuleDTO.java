/*
 * Read-only holder of a module display name, which stays null within this class.
 */
package com.taltevo.rest.flow;

public class FlowModuleDTO {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }
}
