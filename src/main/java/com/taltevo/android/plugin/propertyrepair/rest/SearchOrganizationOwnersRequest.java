/*
 * Builds the REST call that searches organization owners. The constructor passes the
 * SearchOrganizationOwnersCommand to RestRequestBase, then sets the path and
 * SearchOrganizationOwnersRestResponse as the response class. The background result hook only
 * delegates to the base class.
 */
package com.taltevo.android.plugin.propertyrepair.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.pm.SearchOrganizationOwnersCommand;
import com.taltevo.rest.organization.pm.SearchOrganizationOwnersRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class SearchOrganizationOwnersRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public SearchOrganizationOwnersRequest(Context context, SearchOrganizationOwnersCommand request) {
        super(context, request);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        // Unlike the other request classes in this package, this path sits under /pm rather than
        // /pmtask, matching the organization.pm package of its command and response.
        setApi("/pm/searchOrganizationOwners");
        probes[1] = true;
        setResponseClazz(SearchOrganizationOwnersRestResponse.class);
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
            probes = Offline.getProbes(2331282485445031766L, "com/taltevo/android/plugin/propertyrepair/rest/SearchOrganizationOwnersRequest", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
