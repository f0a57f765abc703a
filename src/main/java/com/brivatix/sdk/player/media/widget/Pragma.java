/*
 * Compile-time switch that turns verbose output on for this widget package.
 */
package com.brivatix.sdk.player.media.widget;

public class Pragma {
    public static final boolean ENABLE_VERBOSE = true;
}
