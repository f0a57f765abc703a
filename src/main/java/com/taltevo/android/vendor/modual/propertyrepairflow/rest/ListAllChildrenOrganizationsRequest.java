/*
 * Configures a request for "/admin/org/listAllChildrenOrganizations" with
 * OrgListAllChildrenOrganizationsRestResponse as its response class, after passing the context and
 * command to RestRequestBase. onBackgroundResult only delegates to the base class and then records
 * a probe. The cached JaCoCo probe array holds four flags: three for the constructor steps and one
 * for the callback.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.ListAllChildrenOrganizationsCommand;
import com.taltevo.rest.organization.admin.OrgListAllChildrenOrganizationsRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListAllChildrenOrganizationsRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListAllChildrenOrganizationsRequest(Context context, ListAllChildrenOrganizationsCommand command) {
        super(context, command);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/admin/org/listAllChildrenOrganizations");
        probes[1] = true;
        setResponseClazz(OrgListAllChildrenOrganizationsRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        // Set only after the base callback returns normally. If that callback throws, this flag
        // stays false.
        probes[3] = true;
    }

    /**
     * Calls Offline.getProbes on first use and stores the result in $jacocoData, so later calls
     * return the same array without asking again.
     */
    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-6963764536478210568L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListAllChildrenOrganizationsRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
