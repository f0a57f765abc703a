/*
 * Router calls either notFound alone, or beforeOpen followed by afterOpen or error, each time with
 * the caller's context and uri.
 */
package com.taltevo.android.router;

import android.content.Context;
import android.net.Uri;

/**
 * Told how opening a route went.
 */
public interface RouterCallback {

    void notFound(Context context, Uri uri);

    void beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);
}
