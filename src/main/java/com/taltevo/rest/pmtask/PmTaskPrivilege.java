package com.taltevo.rest.pmtask;

/**
 * Five privilege constants, each mapped to a camelCase string code that getCode returns, such as
 * ASSIGNTASK to assignTask.
 */
public enum PmTaskPrivilege {
    LISTALLTASK("listAllTask"),
    LISTUSERTASK("listUserTask"),
    ASSIGNTASK("assignTask"),
    COMPLETETASK("completeTask"),
    CLOSETASK("closeTask");

    private String code;

    PmTaskPrivilege(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
