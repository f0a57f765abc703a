/*
 * Declares an empty request class with no fields or methods.
 */
package com.taltevo.rest.techpark.expansion;

public class EnterpriseApplyRenewCommand {
}
