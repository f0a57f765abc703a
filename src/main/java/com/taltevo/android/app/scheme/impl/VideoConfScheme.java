/*
 * Handles meeting links. When the host is the meeting host and the path starts with "j", the
 * second path segment becomes the conference ID. The handler then opens an in-app join route that
 * carries that ID and the stored account as nickname. If the host matched but no ID was found, it
 * shows a toast and returns false; any other link also returns false. Once the join page has
 * opened, the launching activity is finished.
 */
package com.taltevo.android.app.scheme.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.taltevo.android.app.scheme.ISchemeStrategy;
import com.taltevo.android.app.scheme.SchemeStrategyBase;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.router.RouterCallback;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class VideoConfScheme extends SchemeStrategyBase implements ISchemeStrategy {
    private static transient boolean[] $jacocoData;
    /**
     * Holds the same activity as the inherited context, typed as Activity so that afterOpen can
     * call finish().
     */
    private Activity mContext;
    /**
     * Stays null unless the path matches, and the toast branch below depends on that.
     */
    private String confId;

    public VideoConfScheme(Activity activity, String data) {
        super(activity, data);
        this.mContext = activity;
        $jacocoInit()[0] = true;
    }

    @Override
    public boolean schemeStrategy() {
        boolean[] $jacocoInit = $jacocoInit();
        // A link without a host is not handled.
        if (this.host == null) {
            $jacocoInit[1] = true;
        } else {
            // The host comparison is exact and case-sensitive.
            if (this.host.equals("meeting.vendor.example")) {
                $jacocoInit[3] = true;
                if (this.params == null) {
                    $jacocoInit[4] = true;
                } else if (this.params.size() <= 1) {
                    $jacocoInit[5] = true;
                } else if (!this.params.get(0).equals("j")) {
                    $jacocoInit[6] = true;
                } else {
                    $jacocoInit[7] = true;
                    this.confId = this.params.get(1);
                    $jacocoInit[8] = true;
                }
                if (this.confId == null) {
                    $jacocoInit[9] = true;
                    ToastManager.show(this.context, "未能获取到会议ID");
                    $jacocoInit[10] = true;
                    return false;
                }
                // The route carries the conference ID and, as nickName, the account read from
                // LocalPreferences.
                Route route = new Route.Builder(this.context).path("zl://zlconf/joinconf").withParam("confId", this.confId).withParam("nickName", LocalPreferences.getAccount(this.context)).build();
                $jacocoInit[11] = true;
                // The method returns true as soon as the route is handed to Router.open, so a
                // later notFound still counts as handled and only shows a toast.
                Router.open(route, new RouterCallback() {
                    private static transient boolean[] $jacocoData;

                    {
                        $jacocoInit()[0] = true;
                    }

                    @Override
                    public void notFound(Context context, Uri uri) {
                        boolean[] $jacocoInit = $jacocoInit();
                        ToastManager.show(context, "未能找到会议页面");
                        $jacocoInit[1] = true;
                    }

                    @Override
                    public void beforeOpen(Context context, Uri uri) {
                        $jacocoInit()[2] = true;
                    }

                    // The launching activity is finished only after the page opens, so it stays
                    // open if the route is not found or fails.
                    @Override
                    public void afterOpen(Context context, Uri uri) {
                        boolean[] $jacocoInit = $jacocoInit();
                        VideoConfScheme.this.mContext.finish();
                        $jacocoInit[3] = true;
                    }

                    @Override
                    public void error(Context context, Uri uri, Throwable th) {
                        $jacocoInit()[4] = true;
                    }

                    private static boolean[] $jacocoInit() {
                        boolean[] cached = $jacocoData;
                        if (cached != null) {
                            return cached;
                        }
                        boolean[] probes = Offline.getProbes(-6824273412289338671L, "com/taltevo/android/app/scheme/impl/VideoConfScheme$1", 5);
                        $jacocoData = probes;
                        return probes;
                    }
                });
                $jacocoInit[12] = true;
                return true;
            }
            $jacocoInit[2] = true;
        }
        // Reached for a null host or any other host.
        $jacocoInit[13] = true;
        return false;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-4919547932193148428L, "com/taltevo/android/app/scheme/impl/VideoConfScheme", 15);
        $jacocoData = probes;
        return probes;
    }
}
