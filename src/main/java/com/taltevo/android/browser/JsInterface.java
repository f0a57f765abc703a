/*
 * Method annotation kept at run time so it can be read by reflection; it requires a RunOnType
 * value.
 */
package com.taltevo.android.browser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsInterface {
	RunOnType value();
}
