/*
 * Declares an empty class with no fields or methods.
 */
package com.taltevo.rest.techpark.park;

public class ParkResponseListCommand {
}
