/*
 * AccessController maps each constant to its strategy and picks the resident or enterprise variant
 * where the build's platform matters.
 */
package com.taltevo.android.access;

/**
 * What a screen or action asks of the user before it opens: to be logged in (AUTH), to belong to
 * an entity of this build's namespace (ENTRY), to be a member of the current community or
 * company (SERVICE), or to be allowed into a forum (FORUM).
 */
public enum Access {
    AUTH, ENTRY, SERVICE, FORUM
}
