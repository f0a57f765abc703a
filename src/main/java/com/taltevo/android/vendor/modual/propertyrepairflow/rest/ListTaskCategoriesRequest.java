/*
 * Builds a request for "/pmtask/listTaskCategories" that takes a ListTaskCategoriesCommand and
 * names ListTaskCategoriesRestResponse as its response class. RestRequestBase receives the context
 * and command, and then the path and the response type are set on it. A lazily cached JaCoCo probe
 * array marks the three constructor steps and the return from onBackgroundResult.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListTaskCategoriesCommand;
import com.taltevo.rest.pmtask.ListTaskCategoriesRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListTaskCategoriesRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListTaskCategoriesRequest(Context context, ListTaskCategoriesCommand command) {
        super(context, command);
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
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        // The static field is read into a local once, so the null check and the return use the
        // same reference.
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(3206362019851881944L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListTaskCategoriesRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
