/*
 * Sets up a request that sends a CreateTaskCommand to the createTaskByOrg path and parses the
 * reply as CreateTaskByOrgRestResponse. Its background-result hook only calls the base version.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.CreateTaskByOrgRestResponse;
import com.taltevo.rest.pmtask.CreateTaskCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CreateTaskByAdminRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public CreateTaskByAdminRequest(Context context, CreateTaskCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/createTaskByOrg");
        $jacocoInit[1] = true;
        // The response class sets which typed result callers can read back; it must match the
        // endpoint above, or the reply is parsed into the wrong shape.
        setResponseClazz(CreateTaskByOrgRestResponse.class);
        $jacocoInit[2] = true;
    }

    /**
     * Adds no behavior beyond the superclass hook except marking probe slot 3.
     */
    protected void onBackgroundResult() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onBackgroundResult();
        $jacocoInit[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Four slots cover the three constructor probes and the one in the override.
        boolean[] probes = Offline.getProbes(6715676288485388707L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/CreateTaskByAdminRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
