/*
 * Configures a RestRequestBase to call /flow/listButtonProcessorSelections and to parse the reply
 * as a ListButtonProcessorSelectionsRestResponse.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.ListButtonProcessorSelectionsRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListButtonProcessorSelectionsRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    private static final String TAG = "ListButtonProcessorSelectionsRequest";

    /**
     * The request payload is typed Object, so no particular command class is required; it is
     * handed to the base as given.
     */
    public ListButtonProcessorSelectionsRequest(Context context, Object request) {
        super(context, request);
        $jacocoInit()[0] = true;
        setApi("/flow/listButtonProcessorSelections");
        $jacocoInit()[1] = true;
        setResponseClazz(ListButtonProcessorSelectionsRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Fetches the three-slot probe array once and keeps it in $jacocoData, so the constructor's
     * three marks reuse one array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(2089177788537759434L, "com/taltevo/android/vendor/modual/workflow/rest/ListButtonProcessorSelectionsRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
