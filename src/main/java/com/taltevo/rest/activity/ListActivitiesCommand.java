/*
 * Declares no fields, so its instances carry no request data.
 */
package com.taltevo.rest.activity;

public class ListActivitiesCommand {
}
