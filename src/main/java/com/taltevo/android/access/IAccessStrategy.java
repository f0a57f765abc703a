package com.taltevo.android.access;

/**
 * A check that lets the user through or stops them.
 */
public interface IAccessStrategy {
    /**
     * @return true when the user may go on
     */
    boolean accessStrategy();
}
