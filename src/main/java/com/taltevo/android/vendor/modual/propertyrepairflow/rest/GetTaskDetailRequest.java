/*
 * Sets up a request that sends a GetTaskDetailCommand to the task-detail path and parses the reply
 * as GetTaskDetailRestResponse. Apart from a background-result override that only calls the base
 * version, all behavior is inherited.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.GetTaskDetailCommand;
import com.taltevo.rest.pmtask.GetTaskDetailRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetTaskDetailRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public GetTaskDetailRequest(Context context, GetTaskDetailCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/getTaskDetail");
        $jacocoInit[1] = true;
        // Callers read the detail from a GetTaskDetailRestResponse, so changing this class changes
        // what type they must cast the result to.
        setResponseClazz(GetTaskDetailRestResponse.class);
        $jacocoInit[2] = true;
    }

    /**
     * Only calls super.onBackgroundResult, after marking probe slot 3.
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
        // Four slots: indices 0 to 2 for the constructor and 3 for the override. The array is
        // fetched once and then served from the static field.
        boolean[] probes = Offline.getProbes(9222223328724438565L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/GetTaskDetailRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
