/*
 * Builds a request for "/pm/searchOrganizationOwners" that sends a SearchOrganizationOwnersCommand
 * and names SearchOrganizationOwnersRestResponse as its response class. The constructor passes the
 * context and command to RestRequestBase and then sets the path and the response type, in that
 * order. onBackgroundResult delegates to the base class before marking its probe in the cached
 * JaCoCo array.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.pm.SearchOrganizationOwnersCommand;
import com.taltevo.rest.organization.pm.SearchOrganizationOwnersRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class SearchOrganizationOwnersRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public SearchOrganizationOwnersRequest(Context context, SearchOrganizationOwnersCommand command) {
        super(context, command);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pm/searchOrganizationOwners");
        probes[1] = true;
        setResponseClazz(SearchOrganizationOwnersRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        // Fetches the probes first so the cache is filled even if this is the first probed call.
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        // Four flags: indices 0 to 2 for the constructor and 3 for onBackgroundResult.
        boolean[] probes = Offline.getProbes(691457775052654907L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/SearchOrganizationOwnersRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
