/*
 * Sets up a request that sends a GetPrivilegesCommand to the get-privileges path and parses the
 * reply as GetPrivilegesRestResponse. The object also stores a community name and id through its
 * own accessors. These values are not passed to super or placed in the command here, so they stay
 * on the request object for whoever holds it. The background-result hook only calls the base
 * version.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.GetPrivilegesCommand;
import com.taltevo.rest.pmtask.GetPrivilegesRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetPrivilegesRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;
    /**
     * Null until setCommunityName is called; kept on this object only and not sent as part of the
     * request built in the constructor.
     */
    private String communityName;
    /**
     * Starts at 0 until set; like the name, it stays on this object and is not added to the
     * command.
     */
    private long communityId;

    public GetPrivilegesRequest(Context context, GetPrivilegesCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/getPrivileges");
        $jacocoInit[1] = true;
        setResponseClazz(GetPrivilegesRestResponse.class);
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

    public String getCommunityName() {
        boolean[] $jacocoInit = $jacocoInit();
        String communityName = this.communityName;
        $jacocoInit[4] = true;
        return communityName;
    }

    public void setCommunityName(String communityName) {
        boolean[] $jacocoInit = $jacocoInit();
        this.communityName = communityName;
        $jacocoInit[5] = true;
    }

    public long getCommunityId() {
        boolean[] $jacocoInit = $jacocoInit();
        long communityId = this.communityId;
        $jacocoInit[6] = true;
        return communityId;
    }

    public void setCommunityId(long communityId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.communityId = communityId;
        $jacocoInit[7] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Eight slots: 0 to 2 for the constructor, 3 for the hook and 4 to 7 for the four
        // community accessors.
        boolean[] probes = Offline.getProbes(4435615966279088341L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/GetPrivilegesRequest", 8);
        $jacocoData = probes;
        return probes;
    }
}
