package com.taltevo.android.app.scheme;

/**
 * Takes over a link the app knows how to open natively.
 */
public interface ISchemeStrategy {
    /**
     * @return true when the link was taken over
     */
    boolean schemeStrategy();
}
