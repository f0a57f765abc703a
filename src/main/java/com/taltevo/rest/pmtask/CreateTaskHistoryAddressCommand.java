/*
 * Empty command class that carries no fields or parameters.
 */
package com.taltevo.rest.pmtask;

public class CreateTaskHistoryAddressCommand {
}
