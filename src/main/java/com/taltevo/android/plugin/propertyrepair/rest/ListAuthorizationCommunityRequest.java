/*
 * Builds the REST call that lists the communities authorized for a user. The constructor passes
 * the ListAuthorizationCommunityCommand to the base class, then sets the /pmtask path and the
 * ListAuthorizationCommunityByUserRestResponse class for the reply.
 */
package com.taltevo.android.plugin.propertyrepair.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListAuthorizationCommunityRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListAuthorizationCommunityRequest(Context context, ListAuthorizationCommunityCommand request) {
        super(context, request);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        // The path and the response class are fixed here after the command is handed over. So
        // every instance targets the same endpoint whatever values the command holds.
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
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-8546519496541603639L, "com/taltevo/android/plugin/propertyrepair/rest/ListAuthorizationCommunityRequest", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
