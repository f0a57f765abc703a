/*
 * Subclasses keep context and redundancy as constructed and decide in verify whether the user may
 * go on. A false result is what stops AccessController's loop.
 */
package com.taltevo.android.access;

import android.app.Activity;

/**
 * A check behind one Access; verify may show the user how to gain access when it fails.
 * redundancy carries what the check is about, such as a forum id.
 */
public abstract class AccessStrategy {

    protected Activity context;
    protected String redundancy;

    public AccessStrategy(Activity context, String redundancy) {
        this.context = context;
        this.redundancy = redundancy;
    }

    /**
     * Returns true when the user may go on.
     */
    public abstract boolean verify();
}
