/*
 * Binds an AclinkUpgradeCommand to /aclink/upgrateVerify and parses the reply as a
 * StringRestResponse, so the answer arrives as a single string.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.aclink.AclinkUpgradeCommand;

/** Checks a door's firmware upgrade with the server. */
public class AclinkUpgradeVerifyRequest extends RestRequestBase {

    public AclinkUpgradeVerifyRequest(Context context, AclinkUpgradeCommand cmd) {
        super(context, cmd);
        setApi("/aclink/upgrateVerify");
        setResponseClazz(StringRestResponse.class);
    }
}
