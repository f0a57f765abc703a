/*
 * Sets up a request that sends a CreateTaskCommand to the createTaskByUser path and parses the
 * reply as CreateTaskByUserRestResponse. It takes the same command type as the org variant and
 * differs only in path and response class.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.CreateTaskByUserRestResponse;
import com.taltevo.rest.pmtask.CreateTaskCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CreateTaskByUserRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public CreateTaskByUserRequest(Context context, CreateTaskCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/createTaskByUser");
        $jacocoInit[1] = true;
        // The response class is specific to this endpoint, so a caller expecting the org response
        // type would not get it here.
        setResponseClazz(CreateTaskByUserRestResponse.class);
        $jacocoInit[2] = true;
    }

    /**
     * Only calls the base hook, after marking probe slot 3.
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
        // Four slots: indices 0 to 2 for the constructor and 3 for the override.
        boolean[] probes = Offline.getProbes(-9190530173295217720L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/CreateTaskByUserRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
