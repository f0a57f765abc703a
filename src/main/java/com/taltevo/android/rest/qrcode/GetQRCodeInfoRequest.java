/*
 * Sends a GetQRCodeInfoCommand to the QR code info endpoint and reads the reply as
 * GetQRCodeInfoRestResponse, with no handling of its own.
 */
package com.taltevo.android.rest.qrcode;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.qrcode.GetQRCodeInfoRestResponse;
import com.taltevo.rest.qrcode.GetQRCodeInfoCommand;

public class GetQRCodeInfoRequest extends RestRequestBase {
    public GetQRCodeInfoRequest(Context context, GetQRCodeInfoCommand command) {
        super(context, command);
        setApi("/qrcode/getQRCodeInfo");
        setResponseClazz(GetQRCodeInfoRestResponse.class);
    }
}
