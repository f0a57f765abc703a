/*
 * Builds a request for "/community/listBuildings" from a ListBuildingCommand, with
 * ListBuildingsRestResponse as the response class. RestRequestBase receives the context and
 * command before the path and response type are set. Probe flags 0 to 2 mark the constructor steps
 * and flag 3 marks a normal return from onBackgroundResult.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.community.ListBuildingCommand;
import com.taltevo.rest.community.ListBuildingsRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListBuildingsRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListBuildingsRequest(Context context, ListBuildingCommand command) {
        super(context, command);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        // If setApi throws, probes[1] and probes[2] stay false, which shows how far construction
        // got.
        setApi("/community/listBuildings");
        probes[1] = true;
        setResponseClazz(ListBuildingsRestResponse.class);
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
        if (cached != null) {
            return cached;
        }
        // Requests four flags, enough for indices 0 to 3.
        boolean[] probes = Offline.getProbes(4699830580091443162L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListBuildingsRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
