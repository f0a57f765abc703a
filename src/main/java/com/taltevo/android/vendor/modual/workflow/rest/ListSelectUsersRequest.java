/*
 * Sends a ListSelectUsersCommand to /flow/listSelectUsers through RestRequestBase and parses the
 * reply as a ListSelectUsersRestResponse.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.ListSelectUsersCommand;
import com.taltevo.rest.flow.ListSelectUsersRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListSelectUsersRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    private static final String TAG = "ListSelectUsersRequest";

    public ListSelectUsersRequest(Context context, ListSelectUsersCommand request) {
        // The command must reach the base constructor before anything else runs, so the path and
        // the response class are set only after it.
        super(context, request);
        $jacocoInit()[0] = true;
        setApi("/flow/listSelectUsers");
        $jacocoInit()[1] = true;
        setResponseClazz(ListSelectUsersRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Lazily fetches the three-slot probe array and caches it for every later constructor call.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-8689974719678689408L, "com/taltevo/android/vendor/modual/workflow/rest/ListSelectUsersRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
