/*
 * Empty command class with no fields, so it carries no parameters.
 */
package com.taltevo.rest.parking;

public class GetRequestParkingCardDetailCommand {
}
