/*
 * Read-only result of a QR key listing: a qrTimeout value plus the list of DoorAccessQRKeyDTO
 * keys.
 */
package com.taltevo.rest.aclink;

import java.util.List;

public class ListDoorAccessQRKeyResponse {

    private Long qrTimeout;
    private List<DoorAccessQRKeyDTO> keys;

    public Long getQrTimeout() {
        return qrTimeout;
    }

    public List<DoorAccessQRKeyDTO> getKeys() {
        return keys;
    }
}
