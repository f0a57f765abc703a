/*
 * Runtime-retained method marker that NamedHandlerDispatcher reads by reflection to match a
 * handler against a frame name.
 */
package com.taltevo.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that handles frames of one name: the value, or when it is empty the frame name
 * of byClass (see PduFrame.nameOf).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NamedHandler {

    String value() default "";

    /**
     * Object.class is the unset marker; handlerName treats it as meaning no class was given.
     */
    Class<?> byClass() default Object.class;
}
