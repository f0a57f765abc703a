/*
 * Empty request type with no fields, so every instance is interchangeable.
 */
package com.taltevo.rest.family;

public class LeaveFamilyCommand {
}
