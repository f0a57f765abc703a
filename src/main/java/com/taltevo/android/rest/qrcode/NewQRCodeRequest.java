/*
 * Creates a new QR code from a NewQRCodeCommand. Once the reply arrives, it stores the returned
 * QRCodeDTO in QrCodeCache on a background task, so the response is read off the calling thread.
 */
package com.taltevo.android.rest.qrcode;

import android.content.Context;

import com.taltevo.android.cache.QrCodeCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.qrcode.NewQRCodeRestResponse;
import com.taltevo.rest.qrcode.NewQRCodeCommand;
import com.taltevo.rest.qrcode.QRCodeDTO;

public class NewQRCodeRequest extends RestRequestBase {
    public NewQRCodeRequest(Context context, NewQRCodeCommand command) {
        super(context, command);
        setApi("/qrcode/newQRCode");
        setResponseClazz(NewQRCodeRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask(getContext()) {
            @Override
            protected Object doInBackground(Object target, Object... params) {
                NewQRCodeRestResponse restResponse = (NewQRCodeRestResponse) getRestResponse();
                QRCodeDTO qrCodeDTO = restResponse.getResponse();
                // The outer request's context is used for the cache, not the task's target
                // argument, and the DTO is passed exactly as the response returns it.
                QrCodeCache.update(NewQRCodeRequest.this.getContext(), qrCodeDTO);
                return null;
            }
        });
    }
}
