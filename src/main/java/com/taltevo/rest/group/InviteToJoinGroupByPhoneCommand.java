/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.taltevo.rest.group;

public class InviteToJoinGroupByPhoneCommand {
}
