/*
 * Sets up a request for "/pmtask/listAuthorizationCommunityByUser". It takes a
 * ListAuthorizationCommunityCommand and names ListAuthorizationCommunityByUserRestResponse as its
 * response class. After RestRequestBase receives the context and command, the path and response
 * type are set in that order. onBackgroundResult adds no behaviour beyond the base class apart
 * from marking its probe.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListAuthorizationCommunityRequest extends RestRequestBase {
    /**
     * Stays null until the first $jacocoInit call, then holds this class's probe flags.
     */
    private static transient boolean[] $jacocoData = null;

    public ListAuthorizationCommunityRequest(Context context, ListAuthorizationCommunityCommand command) {
        super(context, command);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/listAuthorizationCommunityByUser");
        probes[1] = true;
        setResponseClazz(ListAuthorizationCommunityByUserRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        // A non-null cache returns at once, so Offline.getProbes runs only while the field is
        // still null.
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-1157409952182646714L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListAuthorizationCommunityRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
