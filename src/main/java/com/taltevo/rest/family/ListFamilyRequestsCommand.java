/*
 * Empty request type that holds no data, only its class identity.
 */
package com.taltevo.rest.family;

public class ListFamilyRequestsCommand {
}
