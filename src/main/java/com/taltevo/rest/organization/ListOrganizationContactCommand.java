/*
 * Request type with no fields, so an instance carries no parameters at all.
 */
package com.taltevo.rest.organization;

public class ListOrganizationContactCommand {
}
