/*
 * Sets up a request that sends a CloseTaskCommand to the close-task path. It relies on
 * RestRequestBase for everything except the path and the response type set in the constructor.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pmtask.CloseTaskCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CloseTaskRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public CloseTaskRequest(Context context, CloseTaskCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/closeTask");
        $jacocoInit[1] = true;
        // Uses plain RestResponseBase, so the caller sees the common status fields and no payload
        // type specific to closing a task.
        setResponseClazz(RestResponseBase.class);
        $jacocoInit[2] = true;
    }

    /**
     * Three slots match the three probes in the constructor; the array is fetched once and cached.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(6746007026280879618L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/CloseTaskRequest", 3);
        $jacocoData = probes;
        return probes;
    }
}
