/*
 * Resolves a url to a registered target and starts it. On the first open, initialize loads every
 * class in MAPPING_CLASSES by reflection and calls its static map, which fills sMappings through
 * map(). Each open then turns the uri's host and path into a key and looks up the mapping. It
 * builds a Bundle from the query parameters with the mapping's ExtraTypes, then either starts the
 * activity or calls the MethodInvoker, reporting each stage to an optional RouterCallback.
 */
package com.taltevo.android.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taltevo.android.developer.ELog;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's screens by url. A url "scheme://host/path?a=1" opens the route mapped under
 * "host/path" (RouterMapping_application maps them all on first use): an activity gets the query
 * parameters as extras, a method invoker gets them as a bundle, typed by the route's ExtraTypes.
 */
public class Router {

    private static final String TAG = Router.class.getSimpleName();
    /**
     * A class that fails to load or to map is logged and skipped; the routes from the other
     * classes still register.
     */
    private static final String[] MAPPING_CLASSES = {"com.taltevo.android.router.RouterMapping_application",
            "com.taltevo.android.router.RouterMapping_live", "com.taltevo.android.router.RouterMapping_videoconf"};

    /**
     * Keyed by the trimmed format; calling map() with a key already present replaces the earlier
     * mapping, so a later class in MAPPING_CLASSES wins.
     */
    private static final Map<String, Mapping> sMappings = new HashMap<>();
    private static boolean sMapped;

    /**
     * When both targets are set, activity is used and method is ignored.
     */
    private static class Mapping {
        Class<? extends Activity> activity;
        MethodInvoker method;
        ExtraTypes extraTypes;
    }

    public static void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        Mapping mapping = new Mapping();
        mapping.activity = activity;
        mapping.method = method;
        // An absent ExtraTypes becomes an empty one, so every parameter stays a string under its
        // own name.
        mapping.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
        sMappings.put(trim(format), mapping);
    }

    /**
     * Maps the routes of the application and of its plugins once. Each mapping class lists the
     * screens that its module's @Router annotations name, so it is looked up by name.
     */
    private static synchronized void initialize() {
        if (!sMapped) {
            // The flag is set before the loop, so a class that failed is never retried.
            sMapped = true;
            for (String mappingClass : MAPPING_CLASSES) {
                try {
                    Class.forName(mappingClass).getMethod("map").invoke(null);
                } catch (Exception e) {
                    ELog.e(TAG, "cannot map the routes of " + mappingClass, e);
                }
            }
        }
    }

    public static boolean open(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean open(Context context, String url, RouterCallback callback) {
        // A null url reaches the lookup as a null uri and is reported as not found.
        return open(context, url == null ? null : Uri.parse(url), -1, callback);
    }

    public static boolean open(Route route) {
        return open(route, null);
    }

    public static boolean open(Route route, RouterCallback callback) {
        return open(route.getContext(), route.getUri(), -1, callback);
    }

    public static boolean openForResult(Route route, int requestCode) {
        return openForResult(route, requestCode, null);
    }

    public static boolean openForResult(Route route, int requestCode, RouterCallback callback) {
        return open(route.getContext(), route.getUri(), requestCode, callback);
    }

    /**
     * Returns true only when the target started without throwing; every false path is logged.
     */
    private static boolean open(Context context, Uri uri, int requestCode, RouterCallback callback) {
        initialize();
        Mapping mapping = uri == null ? null : sMappings.get(key(uri));
        if (mapping == null) {
            ELog.w(TAG, "no route for " + uri);
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        if (callback != null) {
            callback.beforeOpen(context, uri);
        }
        try {
            Bundle bundle = extras(uri, mapping.extraTypes);
            if (mapping.activity != null) {
                Intent intent = new Intent(context, mapping.activity);
                intent.putExtras(bundle);
                // A result is requested only when requestCode is 0 or more and the context is an
                // activity; openForResult from a non-activity context starts the activity plainly.
                if (requestCode >= 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    if (!(context instanceof Activity)) {
                        // Android requires a new task when an activity is started from outside an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            } else {
                // A mapping with neither an activity nor a method throws here, and the catch below
                // reports it as an error.
                mapping.method.invoke(context, bundle);
            }
        } catch (Throwable e) {
            ELog.e(TAG, "open " + uri, e);
            if (callback != null) {
                callback.error(context, uri, e);
            }
            return false;
        }
        if (callback != null) {
            callback.afterOpen(context, uri);
        }
        return true;
    }

    /**
     * A missing host or path is left out: Route.Builder.path("live") parses with no host, so its
     * key is just "live".
     */
    private static String key(Uri uri) {
        StringBuilder key = new StringBuilder();
        if (uri.getHost() != null) {
            key.append(uri.getHost());
        }
        if (uri.getPath() != null) {
            key.append(uri.getPath());
        }
        return trim(key.toString());
    }

    /**
     * Strips every leading and trailing slash but keeps the inner ones, so "//internal/live/"
     * becomes "internal/live".
     */
    private static String trim(String format) {
        String key = format;
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    private static Bundle extras(Uri uri, ExtraTypes types) {
        Bundle bundle = new Bundle();
        // Only hierarchical uris have readable query parameters; an opaque uri gives an empty
        // bundle.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated name, getQueryParameter returns the first value, decoded.
                String value = uri.getQueryParameter(name);
                // The type is looked up by the url's name, while the value is stored under the
                // renamed one.
                String extra = types.transfer(name);
                try {
                    switch (types.getType(name)) {
                        case ExtraTypes.INT:
                            // With id declared INT, "id=5" gives the int 5, while "id=abc" fails
                            // to parse and falls to the catch as a string.
                            bundle.putInt(extra, Integer.parseInt(value));
                            break;
                        case ExtraTypes.LONG:
                            bundle.putLong(extra, Long.parseLong(value));
                            break;
                        case ExtraTypes.BOOL:
                            // parseBoolean never throws: any text other than "true", in any case,
                            // gives false.
                            bundle.putBoolean(extra, Boolean.parseBoolean(value));
                            break;
                        case ExtraTypes.BYTE:
                            // Byte values run from -128 to 127, so "200" falls back to a string.
                            bundle.putByte(extra, Byte.parseByte(value));
                            break;
                        default:
                            bundle.putString(extra, value);
                            break;
                    }
                } catch (NumberFormatException e) {
                    // A value that does not read as its type is left as the string it is.
                    bundle.putString(extra, value);
                }
            }
        }
        return bundle;
    }
}
