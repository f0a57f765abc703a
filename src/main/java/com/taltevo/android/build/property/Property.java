/*
 * Marks a field as a build property, readable by reflection at run time; its value names the key
 * and is empty by default.
 */
package com.taltevo.android.build.property;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Reflect build properties
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface Property {
	String value() default "";
}
