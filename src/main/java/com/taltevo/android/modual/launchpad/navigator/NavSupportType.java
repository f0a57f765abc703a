/*
 * The navigator styles. NavAdapter gives METRO, LIGHT and GALLERY their own cell layouts and
 * everything else the default one.
 */
package com.taltevo.android.modual.launchpad.navigator;

/**
 * 导航器的样式。
 */
public enum NavSupportType {
    DEFAULT,
    METRO,
    LIGHT,
    GALLERY,
    UNSUPPORT
}
