/*
 * Requests /user/getUserRelateServiceAddress, has the reply parsed as a
 * GetUserRelateServiceAddressRestResponse, and offers a list of service address DTOs through a
 * getter.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.openapi.UserServiceAddressDTO;
import com.taltevo.user.GetUserRelateServiceAddressRestResponse;

import java.util.List;

public class GetUserRelateServiceAddressRequest extends RestRequestBase {

    private List<UserServiceAddressDTO> serviceAddressDTOs;

    public GetUserRelateServiceAddressRequest(Context context) {
        super(context);
        setApi("/user/getUserRelateServiceAddress");
        setResponseClazz(GetUserRelateServiceAddressRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        // The override adds nothing and only calls super.
        super.onBackgroundResult();
    }

    public List<UserServiceAddressDTO> getServiceAddressDTOs() {
        return serviceAddressDTOs;
    }
}
