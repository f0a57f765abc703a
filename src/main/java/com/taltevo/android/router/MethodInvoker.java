/*
 * Router calls invoke with the caller's context when a route maps to code rather than to an
 * activity.
 */
package com.taltevo.android.router;

import android.content.Context;
import android.os.Bundle;

/**
 * The target of a route that opens no activity itself: it gets the route's extras.
 */
public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
