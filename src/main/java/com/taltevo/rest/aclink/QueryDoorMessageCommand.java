/*
 * Request naming a hardwareId, an urgent code and a list of DoorMessage inputs;
 * QueryDoorMessageResponse returns its outputs in the same DoorMessage type.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class QueryDoorMessageCommand {

    private String hardwareId;
    private Byte urgent;
    private List<DoorMessage> inputs;

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setUrgent(Byte urgent) {
        this.urgent = urgent;
    }

    public void setInputs(List<DoorMessage> inputs) {
        this.inputs = inputs;
    }
}
