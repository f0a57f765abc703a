/*
 * Declares a class with no fields or methods of its own.
 */
package com.taltevo.rest.enterprise;

public class ListContactsByPhone {
}
