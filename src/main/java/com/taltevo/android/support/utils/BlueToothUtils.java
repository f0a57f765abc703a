/*
 * Empty class with no fields or methods to call.
 */
package com.taltevo.android.support.utils;

public class BlueToothUtils {
}
