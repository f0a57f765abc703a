/*
 * Empty request type with no fields or behaviour.
 */
package com.taltevo.rest.flow;

public class ListFlowModulesCommand {
}
