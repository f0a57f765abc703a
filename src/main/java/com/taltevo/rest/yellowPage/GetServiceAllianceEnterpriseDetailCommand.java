/*
 * Declares a command with no fields, so any request maps to an empty object.
 */
package com.taltevo.rest.yellowPage;

public class GetServiceAllianceEnterpriseDetailCommand {

}
