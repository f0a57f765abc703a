/*
 * Calls the QR code image endpoint with a GetQRCodeImageCommand. No response class is set here,
 * unlike most requests.
 */
package com.taltevo.android.rest.qrcode;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.qrcode.GetQRCodeImageCommand;

public class GetQRCodeImageRequest extends RestRequestBase {
    public GetQRCodeImageRequest(Context context, GetQRCodeImageCommand command) {
        super(context, command);
        setApi("/qrcode/getQRCodeImage");
    }
}
