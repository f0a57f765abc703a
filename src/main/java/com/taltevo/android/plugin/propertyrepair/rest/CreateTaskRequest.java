/*
 * Builds the REST call that creates a task by organization. The constructor passes the
 * CreateTaskCommand to RestRequestBase, then sets the API path and the response class
 * CreateTaskByOrgRestResponse. Coverage probes 0 to 3 are marked as each step finishes.
 */
package com.taltevo.android.plugin.propertyrepair.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.CreateTaskByOrgRestResponse;
import com.taltevo.rest.pmtask.CreateTaskCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CreateTaskRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public CreateTaskRequest(Context context, CreateTaskCommand request) {
        super(context, request);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/createTaskByOrg");
        probes[1] = true;
        setResponseClazz(CreateTaskByOrgRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        // Adds no handling of its own. It only records probe 3 after the base class has handled
        // the result.
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(7195654505313898399L, "com/taltevo/android/plugin/propertyrepair/rest/CreateTaskRequest", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
