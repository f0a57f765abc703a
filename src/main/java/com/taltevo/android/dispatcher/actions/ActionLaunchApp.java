/*
 * Opens an installed app from JSON action data, or falls back to a view intent on a download link
 * when the app cannot be launched.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.ApplaunchAppActionData;

public class ActionLaunchApp extends ActionBase {

    public ActionLaunchApp(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        ApplaunchAppActionData data = GsonHelper.fromJson(actionData, ApplaunchAppActionData.class);
        if (null != data) {
            String pkg = data.getPkg();
            String downoad = data.getDownload();

            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage yields null when the package is not installed or has no
            // launcher entry, and that null selects the download fallback.
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (null == intent) {
                // With no download link the action ends silently, so a missing app and an empty
                // link show the user nothing.
                if (!TextUtils.isEmpty(downoad)) { // go to brower or other
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downoad)));
                }
            } else {
                context.startActivity(intent);
            }
        }
    }
}
