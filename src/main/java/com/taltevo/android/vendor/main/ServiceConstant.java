package com.taltevo.android.vendor.main;

/**
 * Marker of the main screen's service views (the community bulletin header implements it).
 */
public interface ServiceConstant {
}
