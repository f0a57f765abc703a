/*
 * Envelope with a QRCodeDTO payload and both accessors; NewQRCodeRestResponse has exactly the same
 * shape.
 */
package com.taltevo.qrcode;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.qrcode.QRCodeDTO;

public class GetQRCodeInfoRestResponse extends RestResponseBase {

    private QRCodeDTO response;

    public QRCodeDTO getResponse() {
        return response;
    }

    public void setResponse(QRCodeDTO response) {
        this.response = response;
    }
}
