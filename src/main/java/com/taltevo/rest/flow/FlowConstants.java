/*
 * Holds one shared boxed Long constant; compare it with equals, not ==.
 */
package com.taltevo.rest.flow;

public class FlowConstants {
    public static final Long PM_TASK_MODULE = 20100L;
}
