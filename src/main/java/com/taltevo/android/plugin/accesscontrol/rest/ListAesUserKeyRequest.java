/*
 * Calls /aclink/listAesUserKey with no command body and parses the reply as
 * ListAesUserKeyRestResponse. The tag rides along on the request object so that the handler of the
 * reply can tell why the request was sent.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.aclink.ListAesUserKeyRestResponse;

/** Lists the user's door keys. */
public class ListAesUserKeyRequest extends RestRequestBase {

    /** What the caller asked the keys for; 1 when the user asked again for a door's key. */
    private int tag;

    public ListAesUserKeyRequest(Context context) {
        super(context);
        setApi("/aclink/listAesUserKey");
        setResponseClazz(ListAesUserKeyRestResponse.class);
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
