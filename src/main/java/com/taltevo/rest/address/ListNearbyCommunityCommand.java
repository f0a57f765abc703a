/*
 * Declares no fields, so its instances carry no request data.
 */
package com.taltevo.rest.address;

public class ListNearbyCommunityCommand {
}
