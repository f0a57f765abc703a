/*
 * Turns a parsed deep link into an in-app route. The base constructor has already split the URI
 * into host and path segments. schemeStrategy checks those fields and calls Router.open with the
 * id in a query string, returning true only on that path.
 */
package com.taltevo.android.app.scheme.impl;

import android.app.Activity;

import com.taltevo.android.app.scheme.ISchemeStrategy;
import com.taltevo.android.app.scheme.SchemeStrategyBase;
import com.taltevo.android.router.Router;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Handles URIs whose host is exactly "activity" and whose path starts with "detail" followed by an
 * id. Anything else returns false.
 */
public class ActivityScheme extends SchemeStrategyBase implements ISchemeStrategy {
    private static transient boolean[] $jacocoData;
    private String activityId;

    public ActivityScheme(Activity activity, String data) {
        super(activity, data);
        $jacocoInit()[0] = true;
    }

    @Override
    public boolean schemeStrategy() {
        boolean[] $jacocoInit = $jacocoInit();
        // A missing host, or any host other than activity, falls through to the final return false
        // without opening anything.
        if (this.host == null) {
            $jacocoInit[1] = true;
        } else if (!this.host.equals("activity")) {
            $jacocoInit[2] = true;
        } else {
            $jacocoInit[3] = true;
            if (this.params == null) {
                $jacocoInit[4] = true;
            } else if (this.params.size() <= 1) {
                $jacocoInit[5] = true;
            } else {
                if (this.params.get(0).equals("detail")) {
                    $jacocoInit[7] = true;
                    // Only the second segment is used. Any further segments are ignored.
                    this.activityId = this.params.get(1);
                    $jacocoInit[8] = true;
                    Router.open(this.context, "zl://activity/d?activityId=" + this.activityId);
                    $jacocoInit[9] = true;
                    return true;
                }
                $jacocoInit[6] = true;
            }
        }
        $jacocoInit[10] = true;
        return false;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(3108990639783207403L, "com/taltevo/android/app/scheme/impl/ActivityScheme", 11);
        $jacocoData = probes;
        return probes;
    }
}
