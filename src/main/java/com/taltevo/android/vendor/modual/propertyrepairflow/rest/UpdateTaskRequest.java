/*
 * Sets up a request for "/pmtask/updateTaskByOrg" from an UpdateTaskCommand, with the generic
 * StringRestResponse as its response class rather than a task-specific type. RestRequestBase
 * receives the context and command before the path and the response type are set. A cached JaCoCo
 * probe array marks the constructor steps and the return from onBackgroundResult.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.pmtask.UpdateTaskCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class UpdateTaskRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public UpdateTaskRequest(Context context, UpdateTaskCommand command) {
        super(context, command);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/updateTaskByOrg");
        probes[1] = true;
        setResponseClazz(StringRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        // Set after the base callback returns, so it stays false if that callback throws.
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        // The count of 4 matches the highest index used, 3, plus one.
        boolean[] probes = Offline.getProbes(-879366056936506984L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/UpdateTaskRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
