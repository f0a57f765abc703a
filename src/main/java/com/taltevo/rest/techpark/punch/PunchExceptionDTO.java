/*
 * Read-only exception entry listed under a PunchLogsDay: requester name, byte request type,
 * comment and creation time.
 */
package com.taltevo.rest.techpark.punch;

import java.sql.Timestamp;

public class PunchExceptionDTO {

    private String name;
    private Byte requestType;
    private String exceptionComment;
    private Timestamp createTime;

    public String getName() {
        return name;
    }

    public Byte getRequestType() {
        return requestType;
    }

    public String getExceptionComment() {
        return exceptionComment;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }
}
