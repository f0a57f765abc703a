/*
 * Sends a GetFlowCaseDetailByIdCommand to /flow/getFlowCaseDetailById through RestRequestBase,
 * with GetFlowCaseDetailByIdRestResponse as the class the reply is parsed into.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.GetFlowCaseDetailByIdCommand;
import com.taltevo.rest.flow.GetFlowCaseDetailByIdRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetFlowCaseDetailByIdRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    private static final String TAG = "GetFlowCaseDetailByIdRequest";

    public GetFlowCaseDetailByIdRequest(Context context, GetFlowCaseDetailByIdCommand query) {
        // The command object goes to the base before the API path is set, so the base holds both
        // the context and the payload before it is configured.
        super(context, query);
        $jacocoInit()[0] = true;
        setApi("/flow/getFlowCaseDetailById");
        $jacocoInit()[1] = true;
        setResponseClazz(GetFlowCaseDetailByIdRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Caches the three-slot probe array, asking JaCoCo's Offline runtime only while $jacocoData is
     * null.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-1909955872879680412L, "com/taltevo/android/vendor/modual/workflow/rest/GetFlowCaseDetailByIdRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
