/*
 * Builds a REST request for the /flow/fireButton endpoint from a FlowFireButtonCommand and tells
 * the shared RestRequestBase to parse the reply as a FireButtonRestResponse.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.FireButtonRestResponse;
import com.taltevo.rest.flow.FlowFireButtonCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class FireButtonRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    private static final String TAG = "FireButtonRequest";

    public FireButtonRequest(Context context, FlowFireButtonCommand request) {
        // Java requires the super call first, so slot 0 is marked only after the base has taken
        // the context and command.
        super(context, request);
        $jacocoInit()[0] = true;
        // The endpoint path and the response class are set on the base after it is built, and each
        // step marks its own probe slot.
        setApi("/flow/fireButton");
        $jacocoInit()[1] = true;
        setResponseClazz(FireButtonRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Returns the cached three-slot probe array, fetching it once from JaCoCo's Offline runtime.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(4657985669220434016L, "com/taltevo/android/vendor/modual/workflow/rest/FireButtonRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
