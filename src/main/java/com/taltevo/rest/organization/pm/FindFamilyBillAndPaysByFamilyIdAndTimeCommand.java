package com.taltevo.rest.organization.pm;

/**
 * Request type with no fields, so every instance is the same.
 */
public class FindFamilyBillAndPaysByFamilyIdAndTimeCommand {
}
