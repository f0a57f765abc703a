/*
 * Claims an address through the V2 claim path and reads the reply as a ClaimAddressV2RestResponse.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.address.ClaimAddressV2RestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.ClaimAddressCommand;

public class ClaimAddressRequest extends RestRequestBase {

    public ClaimAddressRequest(Context context, ClaimAddressCommand command) {
        super(context, command);

        // The V2 path and the V2 response class must be changed together.
        setApi("/address/claimAddressV2");
        setResponseClazz(ClaimAddressV2RestResponse.class);
    }
}
