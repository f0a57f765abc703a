/*
 * Every reply class in this set extends this envelope, so isSuccess can be called on any of them
 * before the payload is read.
 */
package com.taltevo.rest;

/**
 * The envelope of every server reply: the error code (0 or 200 on success) and its description.
 * Subclasses add the payload as a field named response, parsed by gson.
 */
public class RestResponseBase {

    /**
     * Boxed so a missing code stays null instead of defaulting to 0, which isSuccess would count
     * as success.
     */
    private Integer errorCode;
    private String errorDescription;

    /** Whether a reply came and carries a success code (0 or 200). */
    public static boolean isSuccess(RestResponseBase response) {
        // The null checks come first because comparing a null Integer with 0 would unbox it and
        // throw; for example, 200 gives true, while 500 or a null code gives false.
        return response != null && response.errorCode != null
                && (response.errorCode == 0 || response.errorCode == 200);
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
