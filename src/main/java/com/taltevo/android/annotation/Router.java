/*
 * Route keys and typed parameter names are read at build time, as shown by CLASS retention.
 * PosterAdsActivity, for example, declares its "timeout" as an int parameter.
 */
package com.taltevo.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity or a static entry point as the target of routes (RouterMapping_application
 * lists them): the route keys, and which query parameters are read as which type.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Router {
    // Every key listed here opens the same target.
    String[] value();

    String[] stringParams() default {};

    String[] intParams() default {};

    String[] longParams() default {};

    String[] booleanParams() default {};

    // Parameters listed under a type are read as that type, such as "action" read as a byte.
    String[] byteParams() default {};
}
