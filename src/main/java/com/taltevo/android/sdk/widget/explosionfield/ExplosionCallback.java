/*
 * Called once when an explode animation has finished and its particles are gone.
 */
package com.taltevo.android.sdk.widget.explosionfield;

public interface ExplosionCallback {
    void onExplosionEnd();
}
