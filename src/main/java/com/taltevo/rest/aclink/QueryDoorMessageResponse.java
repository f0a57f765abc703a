/*
 * Read-only result holding the list of DoorMessage outputs.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class QueryDoorMessageResponse {

    private List<DoorMessage> outputs;

    public List<DoorMessage> getOutputs() {
        return outputs;
    }
}
