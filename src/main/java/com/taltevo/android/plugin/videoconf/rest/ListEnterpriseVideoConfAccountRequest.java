/*
 * Defines the request that lists an enterprise's video conference accounts; the command class name
 * differs from the path it is sent to, /conf/listVideoConfAccountByEnterpriseId, while the
 * response type matches that path.
 */
package com.taltevo.android.plugin.videoconf.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.ListEnterpriseVideoConfAccountCommand;
import com.taltevo.rest.videoconf.ListVideoConfAccountByEnterpriseIdRestResponse;

public class ListEnterpriseVideoConfAccountRequest extends RestRequestBase {

    public ListEnterpriseVideoConfAccountRequest(Context context, ListEnterpriseVideoConfAccountCommand cmd) {
        super(context, cmd);
        setApi("/conf/listVideoConfAccountByEnterpriseId");
        setResponseClazz(ListVideoConfAccountByEnterpriseIdRestResponse.class);
    }
}
