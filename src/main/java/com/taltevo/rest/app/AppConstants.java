package com.taltevo.rest.app;

/**
 * The server's app constants, implemented by the forum classes that share them.
 */
public interface AppConstants {
}
