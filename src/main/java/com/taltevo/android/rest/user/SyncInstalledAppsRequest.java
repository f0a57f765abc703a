/*
 * Sends a SyncInsAppsCommand to /user/syncInstalledApps; response type and result handling stay
 * with RestRequestBase.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.SyncInsAppsCommand;

public class SyncInstalledAppsRequest extends RestRequestBase {

    public SyncInstalledAppsRequest(Context context, SyncInsAppsCommand command) {
        super(context, command);
        setApi("/user/syncInstalledApps");
    }
}
