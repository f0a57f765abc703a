/*
 * Declares a command type that has no fields and no methods.
 */
package com.taltevo.rest.forum;

public class MakeTopCommand {
}
