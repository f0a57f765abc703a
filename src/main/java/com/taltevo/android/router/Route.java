/*
 * An immutable pair of a context and a uri that only Builder can create; Router.open takes the
 * pair apart again.
 */
package com.taltevo.android.router;

import android.content.Context;
import android.net.Uri;

/**
 * A route to open: the context to open it from and its url, such as
 * "zl://conversation/open?type=2&id=5".
 */
public class Route {

    private final Context context;
    private final Uri uri;
    /** The route's url as text. */
    public final String url;

    private Route(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        // url is computed once, here, from the uri that the builder passes in.
        this.url = uri.toString();
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private final Context context;
        private Uri.Builder uriBuilder;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This replaces any builder already started, so parameters added before path are lost;
         * call path first.
         */
        public Builder path(String path) {
            uriBuilder = Uri.parse(path).buildUpon();
            return this;
        }

        /**
         * Without a path, parameters go onto an empty uri; String.valueOf turns a null value into
         * "null".
         */
        public Builder withParam(String name, Object value) {
            if (uriBuilder == null) {
                uriBuilder = new Uri.Builder();
            }
            uriBuilder.appendQueryParameter(name, String.valueOf(value));
            return this;
        }

        public Route build() {
            // With neither a path nor parameters, the route holds Uri.EMPTY.
            return new Route(context, uriBuilder == null ? Uri.EMPTY : uriBuilder.build());
        }
    }
}
