/*
 * Unchecked wrapper for JSON failures; the cause constructor copies the cause's message so it
 * reads without unwrapping.
 */
package com.taltevo.android.support.json;

/**
 * Thrown when JSON text cannot be parsed or a value is missing or of the wrong type. Unchecked,
 * so building JSON needs no try block.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
