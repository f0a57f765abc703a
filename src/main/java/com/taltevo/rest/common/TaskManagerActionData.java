/*
 * Holds one module String and implements Serializable without declaring a serialVersionUID.
 */
package com.taltevo.rest.common;

import java.io.Serializable;

public class TaskManagerActionData implements Serializable {

    private String module;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
