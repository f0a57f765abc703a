/*
 * Sets up a REST request for task assignment. The constructor hands the context and
 * AssignTaskCommand to RestRequestBase, then sets the API path and the class the response is
 * parsed into. This class adds nothing beyond that setup.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pmtask.AssignTaskCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class AssignTaskRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public AssignTaskRequest(Context context, AssignTaskCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        // Path and response class are set after super(...), because Java requires the superclass
        // constructor to run first.
        setApi("/pmtask/assignTask");
        $jacocoInit[1] = true;
        // The response is read as plain RestResponseBase, so callers get only the fields common to
        // every response.
        setResponseClazz(RestResponseBase.class);
        $jacocoInit[2] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-8590435716115667510L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/AssignTaskRequest", 3);
        $jacocoData = probes;
        return probes;
    }
}
