/*
 * A VolleyError subclass whose five constructors call the matching superclass constructor and then
 * set errorCode to -2, so every instance carries that code.
 */
package com.taltevo.android.volley.framwork;

@SuppressWarnings("serial")
public class ServerError extends VolleyError {
	
	public ServerError(NetworkResponse response) {
		super(response);
		errorCode = -2;
	}

	public ServerError() {
		super();
		errorCode = -2;
	}

	public ServerError(Throwable cause) {
		super(cause);
		errorCode = -2;
	}
	
	public ServerError(String exceptionMessage) {
        super(exceptionMessage);
        errorCode = -2;
    }

    public ServerError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        errorCode = -2;
    }
}
