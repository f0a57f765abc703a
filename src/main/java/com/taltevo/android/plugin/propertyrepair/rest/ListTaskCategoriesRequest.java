/*
 * Builds the REST call that lists task categories. The constructor passes the
 * ListTaskCategoriesCommand to the base class, then sets the /pmtask path and the
 * ListTaskCategoriesRestResponse class for the reply.
 */
package com.taltevo.android.plugin.propertyrepair.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListTaskCategoriesCommand;
import com.taltevo.rest.pmtask.ListTaskCategoriesRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListTaskCategoriesRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListTaskCategoriesRequest(Context context, ListTaskCategoriesCommand request) {
        super(context, request);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/listTaskCategories");
        probes[1] = true;
        setResponseClazz(ListTaskCategoriesRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        // Delegates fully to the base class and then marks probe 3. Nothing is done with the
        // response here.
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(3397400453905724917L, "com/taltevo/android/plugin/propertyrepair/rest/ListTaskCategoriesRequest", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
