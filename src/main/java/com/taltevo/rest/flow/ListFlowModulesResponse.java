/*
 * Read-only wrapper around a list of FlowModuleDTO entries, which stays null within this class.
 */
package com.taltevo.rest.flow;

import java.util.List;

public class ListFlowModulesResponse {

    private List<FlowModuleDTO> modules;

    public List<FlowModuleDTO> getModules() {
        return modules;
    }
}
