/*
 * Sets up a RestRequestBase for /flow/listModules and names ListModulesRestResponse as the type
 * the reply is parsed into.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.ListModulesRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListModulesRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    private static final String TAG = "ListModulesRequest";

    /**
     * Accepts any Object as the payload and passes it to the base unchanged, then sets the path
     * and the response class.
     */
    public ListModulesRequest(Context context, Object request) {
        super(context, request);
        $jacocoInit()[0] = true;
        setApi("/flow/listModules");
        $jacocoInit()[1] = true;
        setResponseClazz(ListModulesRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Returns the cached three-slot probe array, fetching it from JaCoCo's Offline runtime on the
     * first call only.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(8947130249257261960L, "com/taltevo/android/vendor/modual/workflow/rest/ListModulesRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
