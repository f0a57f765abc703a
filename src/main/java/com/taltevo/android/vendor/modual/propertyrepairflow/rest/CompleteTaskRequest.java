/*
 * Sets up a request that sends a CompleteTaskCommand to the complete-task path, with the response
 * parsed as plain RestResponseBase. It also overrides the background-result hook, which only calls
 * the base version after marking a probe.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pmtask.CompleteTaskCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CompleteTaskRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public CompleteTaskRequest(Context context, CompleteTaskCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/completeTask");
        $jacocoInit[1] = true;
        setResponseClazz(RestResponseBase.class);
        $jacocoInit[2] = true;
    }

    /**
     * Calls super.onBackgroundResult unchanged, so completion results go through the same handling
     * as in the parent class; the only addition is probe slot 3.
     */
    protected void onBackgroundResult() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onBackgroundResult();
        $jacocoInit[3] = true;
    }

    /**
     * Four slots: indices 0 to 2 for the constructor steps and 3 for the background-result
     * override.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(4568848249171316465L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/CompleteTaskRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
