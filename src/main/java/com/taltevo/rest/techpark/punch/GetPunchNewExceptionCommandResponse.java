/*
 * Read-only holder of one nullable byte, exceptionCode.
 */
package com.taltevo.rest.techpark.punch;

public class GetPunchNewExceptionCommandResponse {

    private Byte exceptionCode;

    public Byte getExceptionCode() {
        return exceptionCode;
    }
}
