/*
 * Read-only holder of one file name; it stays null because no setter exists.
 */
package com.taltevo.rest.flow;

public class FlowCaseFileDTO {

    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
