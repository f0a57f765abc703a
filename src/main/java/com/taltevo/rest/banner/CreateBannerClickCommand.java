/*
 * Declares no fields or methods, so every instance is interchangeable.
 */
package com.taltevo.rest.banner;

public class CreateBannerClickCommand {
}
