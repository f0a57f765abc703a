/*
 * An empty command type whose instances carry no values at all.
 */
package com.taltevo.rest.user;

public class SyncBehaviorCommand {
}
