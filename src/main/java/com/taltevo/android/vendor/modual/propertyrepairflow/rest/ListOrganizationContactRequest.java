/*
 * Sets up a request for the path "/admin/org/listOrganizationPersonnels" from a
 * ListOrganizationContactCommand, with OrgListOrganizationPersonnelsRestResponse as the response
 * class. The context and command go to RestRequestBase, followed by the path and then the response
 * type. onBackgroundResult delegates to the base class and then marks probe 3 in the cached JaCoCo
 * array.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.ListOrganizationContactCommand;
import com.taltevo.rest.organization.admin.OrgListOrganizationPersonnelsRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListOrganizationContactRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListOrganizationContactRequest(Context context, ListOrganizationContactCommand command) {
        super(context, command);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        // The path sent does not repeat the class name: it ends in listOrganizationPersonnels.
        setApi("/admin/org/listOrganizationPersonnels");
        probes[1] = true;
        setResponseClazz(OrgListOrganizationPersonnelsRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        // Reached only when super.onBackgroundResult returns without throwing.
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(276956251943275275L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListOrganizationContactRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
