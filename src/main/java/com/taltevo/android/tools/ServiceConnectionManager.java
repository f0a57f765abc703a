/*
 * Turns an implicit service intent into an explicit one by asking the package manager which
 * services match and naming the single match.
 */
package com.taltevo.android.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Services may only be started by explicit intents; this resolves an implicit one.
 */
public class ServiceConnectionManager {

    /** The intent aimed at the one service that answers it, or null when none or several do. */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Zero matches and two or more matches both give null.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        // The copy keeps the action, data and extras of the implicit intent; only the component is
        // added, built from the match's package and class name.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name));
        return explicitIntent;
    }
}
