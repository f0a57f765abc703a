/*
 * Builds a request for the path "/pmtask/getUserRelatedAddressesByCommunity". The constructor
 * passes the context and command to RestRequestBase, then sets the path and then the response
 * class, GetUserRelatedAddressesByCommunityRestResponse. A JaCoCo probe array is fetched once,
 * cached, and marks each constructor step as reached.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.GetUserRelatedAddressesByCommunityCommand;
import com.taltevo.rest.pmtask.GetUserRelatedAddressesByCommunityRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetUserRelatedAddressesByCommunityRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public GetUserRelatedAddressesByCommunityRequest(Context context, GetUserRelatedAddressesByCommunityCommand command) {
        super(context, command);
        // Java requires super(...) to run first, so the probes are fetched only after the base
        // constructor returns. If it throws, none of these flags is set.
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/getUserRelatedAddressesByCommunity");
        probes[1] = true;
        setResponseClazz(GetUserRelatedAddressesByCommunityRestResponse.class);
        probes[2] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        // Asks for 3 probes, which covers indices 0 to 2 in the constructor. Using a higher index
        // would throw ArrayIndexOutOfBoundsException.
        boolean[] probes = Offline.getProbes(-7255153757204932796L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/GetUserRelatedAddressesByCommunityRequest", 3);
        $jacocoData = probes;
        return probes;
    }
}
