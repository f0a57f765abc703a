/*
 * Request class with no fields or methods, so it carries no data.
 */
package com.taltevo.rest.launchpad;

public class CreateLaunchPadItemCommand {

}
