/*
 * Turns resource names into ids at run time by asking the app's Resources, so library code can
 * reach resources of the host app without compile-time R references. Every typed helper passes its
 * resource type to one private lookup and returns whatever that lookup gives.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;

/**
 * Looks resources up by name in the app's package: Res.layout(context, "name") gives the id of
 * R.layout.name, or 0 when no such resource exists.
 */
public class Res {

    public static int anim(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int array(Context context, String name) {
        return get(context, name, "array");
    }

    public static int color(Context context, String name) {
        return get(context, name, "color");
    }

    public static int dimen(Context context, String name) {
        return get(context, name, "dimen");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int integer(Context context, String name) {
        return get(context, name, "integer");
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int menu(Context context, String name) {
        return get(context, name, "menu");
    }

    public static int raw(Context context, String name) {
        return get(context, name, "raw");
    }

    public static int string(Context context, String name) {
        return get(context, name, "string");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    /**
     * getIdentifier searches only the context's own package name, so a name defined nowhere there
     * gives 0. FloatingActionButton relies on that 0 to fall back to a fixed colour.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
