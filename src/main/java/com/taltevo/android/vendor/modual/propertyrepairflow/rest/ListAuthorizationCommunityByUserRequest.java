/*
 * Sets up a request for "/pmtask/listAuthorizationCommunityByUser" that takes a
 * ListAuthorizationCommunityCommand and names ListAuthorizationCommunityByUserRestResponse as its
 * response class. The context and command go to RestRequestBase first, then the path and the
 * response type are set on it. A cached JaCoCo probe array records the constructor steps and each
 * return from onBackgroundResult.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListAuthorizationCommunityByUserRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListAuthorizationCommunityByUserRequest(Context context, ListAuthorizationCommunityCommand command) {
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
        // Fetching the probes before delegating means the array exists even when this callback
        // runs before any other probe use.
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        // The count of 4 must match the highest index used, 3 in onBackgroundResult, plus one.
        boolean[] probes = Offline.getProbes(-1380596411034830378L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListAuthorizationCommunityByUserRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
