/*
 * Sends a SearchFlowCaseCommand to /flow/searchFlowCases through RestRequestBase and parses the
 * reply as a SearchFlowCasesRestResponse.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.SearchFlowCaseCommand;
import com.taltevo.rest.flow.SearchFlowCasesRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class SearchFlowCaseRequest  extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    private static final String TAG = SearchFlowCaseRequest.class.getSimpleName();

    public SearchFlowCaseRequest(Context context, SearchFlowCaseCommand request) {
        super(context, request);
        $jacocoInit()[0] = true;
        // The endpoint path uses the plural searchFlowCases, unlike the class name, so match the
        // path string rather than the class name when tracing calls.
        setApi("/flow/searchFlowCases");
        $jacocoInit()[1] = true;
        setResponseClazz(SearchFlowCasesRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Fetches the three-slot probe array on first use and then returns the cached array without
     * another lookup.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-8553010137203971891L, "com/taltevo/android/vendor/modual/workflow/rest/SearchFlowCaseRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
