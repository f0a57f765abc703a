/*
 * Empty request type with no fields; an instance carries only its class identity.
 */
package com.taltevo.rest.family;

public class FindFamilyByAddressIdCommand {
}
