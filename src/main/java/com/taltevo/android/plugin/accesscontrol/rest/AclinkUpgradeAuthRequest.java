/*
 * Binds an AclinkUpgradeCommand to /aclink/upgrateAuth and parses the reply as
 * UpgrateAuthRestResponse. The same command type also serves AclinkUpgradeVerifyRequest.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.AclinkUpgradeCommand;
import com.taltevo.rest.aclink.UpgrateAuthRestResponse;

/** Asks leave to upgrade a door's firmware; the reply carries the package. */
public class AclinkUpgradeAuthRequest extends RestRequestBase {

    public AclinkUpgradeAuthRequest(Context context, AclinkUpgradeCommand cmd) {
        super(context, cmd);
        setApi("/aclink/upgrateAuth");
        setResponseClazz(UpgrateAuthRestResponse.class);
    }
}
