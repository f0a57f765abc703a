/*
 * Configures a RestRequestBase for the /flow/getEvaluateInfo endpoint and names
 * GetEvaluateInfoRestResponse as the type the reply is parsed into.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.GetEvaluateInfoRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetEvaluateInfoRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    private static final String TAG = "GetEvaluateInfoRequest";

    /**
     * The payload parameter is typed Object, so any object is accepted and passed unchanged to the
     * base constructor.
     */
    public GetEvaluateInfoRequest(Context context, Object request) {
        super(context, request);
        $jacocoInit()[0] = true;
        setApi("/flow/getEvaluateInfo");
        $jacocoInit()[1] = true;
        setResponseClazz(GetEvaluateInfoRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Fetches the three-slot probe array on first use and stores it so later calls skip the
     * lookup.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(457100777323010342L, "com/taltevo/android/vendor/modual/workflow/rest/GetEvaluateInfoRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
