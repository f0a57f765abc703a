/*
 * Configures a request for "/pmtask/listUserTasks" from a ListUserTasksCommand, with
 * ListUserTasksRestResponse as the response class. The constructor first hands the context and
 * command to RestRequestBase, then sets the path and the response type. onBackgroundResult only
 * delegates to the base class and records a probe in the shared, lazily cached JaCoCo array.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListUserTasksCommand;
import com.taltevo.rest.pmtask.ListUserTasksRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListUserTasksCommandRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListUserTasksCommandRequest(Context context, ListUserTasksCommand command) {
        super(context, command);
        // Each instance shares the one static probe array, so the flags show whether any instance
        // reached a step, not which one.
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/listUserTasks");
        probes[1] = true;
        setResponseClazz(ListUserTasksRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-7078966175636578559L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListUserTasksCommandRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
