/*
 * Plain holder of one parsed frame: the command line, the body text and the declared body length.
 */
package com.brivatix.sdk.core.bean;

/** One frame of the message server: its command line, its body and the body's length in bytes. */
public class ResponseElement {
    /**
     * A byte count, so for non-ASCII text it can be larger than cmdBody.length(), which counts
     * chars.
     */
    private int bodyLen;
    private String cmdLine;
    private String cmdBody;

    public int getBodyLen() {
        return bodyLen;
    }

    public void setBodyLen(int bodyLen) {
        this.bodyLen = bodyLen;
    }

    public String getCmdLine() {
        return cmdLine;
    }

    public void setCmdLine(String cmdLine) {
        this.cmdLine = cmdLine;
    }

    public String getCmdBody() {
        return cmdBody;
    }

    public void setCmdBody(String cmdBody) {
        this.cmdBody = cmdBody;
    }
}
