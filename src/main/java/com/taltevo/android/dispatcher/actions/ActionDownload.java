/*
 * Parses a download payload and opens its Android URL through an ACTION_VIEW intent, so the system
 * picks the app that views it. Null parse results open nothing.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.DownAppActionData;

public class ActionDownload extends ActionBase {

    public ActionDownload(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        DownAppActionData download = GsonHelper.fromJson(actionData, DownAppActionData.class);
        if (download!=null){
            // When Utils.isNullString flags the URL, a short invalid-URL toast is shown instead.
            // Its text is looked up through the application context.
            if (Utils.isNullString(download.getAndroidUrl())) {
                ToastManager.showToastShort(context, Res.string(TaltevoApp.getContext(),"invalid_url"));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(download.getAndroidUrl()));
                // If no installed app can view the URI, startActivity throws
                // ActivityNotFoundException. That exception leaves the constructor, and the
                // controller's reflective call then falls back to ActionUnsupport.
                context.startActivity(intent);
            }
        }
    }

}
