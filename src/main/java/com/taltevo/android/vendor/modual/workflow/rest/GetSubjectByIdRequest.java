/*
 * Points a RestRequestBase at /flow/getSubjectById and names GetSubjectByIdRestResponse as the
 * class used to parse the reply.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.GetSubjectByIdRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetSubjectByIdRequest  extends RestRequestBase {
    private static transient boolean[] $jacocoData;

    /**
     * Derived from the class object, so it follows the class name if the class is renamed.
     */
    private static final String TAG = GetSubjectByIdRequest.class.getSimpleName();

    /**
     * Takes any Object as the payload and passes it to the base unchanged.
     */
    public GetSubjectByIdRequest(Context context, Object request) {
        super(context, request);
        $jacocoInit()[0] = true;

        setApi("/flow/getSubjectById");
        $jacocoInit()[1] = true;
        setResponseClazz(GetSubjectByIdRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Returns the lazily fetched three-slot probe array, one slot per setup step of the
     * constructor.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(7319984907910721082L, "com/taltevo/android/vendor/modual/workflow/rest/GetSubjectByIdRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
