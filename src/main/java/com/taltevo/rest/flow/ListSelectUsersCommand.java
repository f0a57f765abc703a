/*
 * Empty request type that declares no fields or methods.
 */
package com.taltevo.rest.flow;

public class ListSelectUsersCommand {
}
