/*
 * Declares a class with no fields or methods of its own.
 */
package com.taltevo.rest.device;

public class RegistDeviceCommand {
}
