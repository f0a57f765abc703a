/*
 * Two constants with no codes, told apart only by name and ordinal.
 */
package com.taltevo.rest.approval;

/**
 * The half of the day an exception request covers.
 */
public enum ExceptionRequestType {
    MORNING,
    AFTERNOON
}
