/*
 * A VolleyError subclass whose five constructors call the matching superclass constructor and then
 * set errorCode to -3, whatever value the superclass set.
 */
package com.taltevo.android.volley.framwork;

@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {

	public TimeoutError() {
		super();
		errorCode = -3;
	}
	
	public TimeoutError(NetworkResponse response) {
		super(response);
		errorCode = -3;
	}
	
	public TimeoutError(Throwable cause) {
		super(cause);
		errorCode = -3;
	}
	
	public TimeoutError(String exceptionMessage) {
        super(exceptionMessage);
        errorCode = -3;
    }

    public TimeoutError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        errorCode = -3;
    }

}
