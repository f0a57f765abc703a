package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * A sign-in or share failure.
 */
public class SocializeException extends Exception {

    public SocializeException(String message) {
        super(message);
    }
}
